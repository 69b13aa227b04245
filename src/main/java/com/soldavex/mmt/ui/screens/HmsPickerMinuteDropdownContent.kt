/*
 * Shows the minute part of the picker as a read-only outlined field anchoring an exposed dropdown
 * that lists every entry of minutes. Choosing an entry writes its position into the shared minute
 * state and clears the expanded flag, and a dismiss request also clears that flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class HmsPickerMinuteDropdownContent(
    private val minutes: List<String>,
    private val expandMinute: MutableState<Boolean>,
    private val minute: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val minuteIndex = minuteIndex(minute)
        // minuteIndex must give a position inside minutes, because List indexing throws
        // IndexOutOfBoundsException for any other value.
        val minuteText = minutes[minuteIndex]
        OutlinedTextField(
            value = minuteText,
            onValueChange = {},
            modifier = with(scope) { Modifier.menuAnchor().fillMaxWidth() },
            enabled = false,
            readOnly = true,
            label = { Text("分钟") },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(isMinuteExpanded(expandMinute))
            },
        )
        // Keyed on expandMinute, so the same dismiss lambda is reused across recompositions until
        // a different state object is passed.
        val onDismiss = remember(expandMinute) { { setMinuteExpanded(expandMinute, false) } }
        scope.ExposedDropdownMenu(
            expanded = isMinuteExpanded(expandMinute),
            onDismissRequest = onDismiss,
        ) {
            // The value stored is the item's position in minutes, not its label, so the third
            // entry stores 2.
            minutes.forEachIndexed { index, value ->
                // Selecting an item stores its index and closes the menu
                val onClick = remember(minute, index, expandMinute) {
                    {
                        setMinute(minute, index)
                        setMinuteExpanded(expandMinute, false)
                    }
                }
                DropdownMenuItem(text = { Text(value) }, onClick = onClick)
            }
        }
    }
}
