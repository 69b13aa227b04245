/*
 * Builds the content lambda for an exposed dropdown box that picks one of the `seconds` entries. A
 * read-only text field shows the entry at the index held in `second`, and a menu lists every
 * entry. `expandSecond` is shared state that decides whether the menu is open. Choosing an item
 * stores its index and closes the menu, and dismissing the menu also closes it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
private fun hmsSecondDropdownBoxContent(
    seconds: List<String>,
    expandSecond: MutableState<Boolean>,
    second: MutableIntState
): @Composable (ExposedDropdownMenuBoxScope.() -> Unit) {
    return {
        // `second` must hold a valid index into `seconds`: for a list of 60 entries that is 0 to
        // 59, and an empty list fails on this lookup.
        OutlinedTextField(
            value = seconds[second.intValue],
            onValueChange = {},
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            readOnly = true,
            label = { Text("秒") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandSecond.value) }
        )
        ExposedDropdownMenu(
            expanded = expandSecond.value,
            onDismissRequest = { expandSecond.value = false }
        ) {
            // The index, not the text, is stored, so the field above shows the chosen entry by
            // looking it up again.
            seconds.forEachIndexed { index, value ->
                DropdownMenuItem(
                    text = { Text(value) },
                    onClick = {
                        second.intValue = index
                        expandSecond.value = false
                    }
                )
            }
        }
    }
}
