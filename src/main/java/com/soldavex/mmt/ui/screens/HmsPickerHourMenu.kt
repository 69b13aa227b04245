/*
 * Emits one dropdown item for each entry of hours, in list order. Each item is labelled by
 * HmsPickerItemText and runs an HmsPickerHourSelect that carries that entry's index and the shared
 * hour and expandHour state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class HmsPickerHourMenu(
    private val hours: List<String>,
    private val hour: androidx.compose.runtime.MutableIntState,
    private val expandHour: androidx.compose.runtime.MutableState<Boolean>,
) : @Composable (androidx.compose.foundation.layout.ColumnScope) -> Unit {
    @Composable
    override fun invoke(menuScope: ColumnScope) {
        hours.forEachIndexed { index, value ->
            DropdownMenuItem(
                text = HmsPickerItemText(value = value),
                onClick = remember(hour, index, expandHour) {
                    HmsPickerHourSelect(index = index, hour = hour, expandHour = expandHour)
                },
            )
        }
    }
}
