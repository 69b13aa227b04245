/*
 * Composable menu content that emits one dropdown item per hour label; clicking an item stores
 * that item's list position as the hour and closes the menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DateTimePickerHourItems(
    private val hours: List<String>,
    private val hour: MutableIntState,
    private val expandHour: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(receiver: ColumnScope) =
        hours.forEachIndexed { index, h ->
            val onClick = remember(hour, index, expandHour) {
                DateTimePickerSelectHour(index, hour, expandHour)
            }
            // The item shows the label string, but the selection records only its index, e.g.
            // clicking the third entry sets hour to 2.
            DropdownMenuItem(text = { DateTimePickerItemText(h)() }, onClick = onClick)
        }
}
