/*
 * Draws the minute picker inside an exposed dropdown box: a read-only text field showing the
 * selected minute and a menu listing all minutes. The selected index and the expanded flag are
 * shared MutableStates, so when a menu item selects a minute or the menu is dismissed, this field
 * and its arrow redraw from the new values.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
internal class MinuteField(
    private val minutes: List<String>,
    private val expandMinute: MutableState<Boolean>,
    private val minute: MutableIntState
) {
    @Composable
    operator fun ExposedDropdownMenuBoxScope.invoke() {
        // The minute index must lie within minutes; an out-of-range value throws here before
        // anything is drawn.
        val minuteText = minutes[minute.intValue]
        OutlinedTextField(
            value = minuteText,
            onValueChange = EmptyStringConsumer,
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            readOnly = true,
            label = { Text("Minute") },
            trailingIcon = { MinuteTrailingIcon(expandMinute).invoke() },
        )
        val expanded = expandMinute.value
        // Remembered per expandMinute state so the dismiss callback keeps one identity across
        // recompositions.
        val closeMenu = remember(expandMinute) {
            CloseMinuteMenu(expandMinute)
        }
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = closeMenu,
            content = { MinuteMenuContent(minutes, minute, expandMinute).run { invoke() } }
        )
    }
}
