/*
 * Shows the hour part of an hours-minutes-seconds picker as a read-only outlined field that
 * anchors an exposed dropdown menu. The selected hour index and the expanded flag live in shared
 * state objects, which are also passed to the trailing icon, the dismiss handler and the menu
 * content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class HmsPickerHourDropdownContent(
    private val hours: List<String>,
    private val expandHour: MutableState<Boolean>,
    private val hour: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val hourIndex = hourIndex(hour)
        // hourIndex must give a position inside hours, because List indexing throws
        // IndexOutOfBoundsException for any other value.
        val hourText = hours[hourIndex]
        OutlinedTextField(
            value = hourText,
            onValueChange = HmsPickerHourFieldChange,
            modifier = with(scope) { Modifier.menuAnchor().fillMaxWidth() },
            enabled = false,
            readOnly = true,
            label = { Text("小时") },
            trailingIcon = { HmsPickerHourTrailingIcon(expandHour) },
        )
        // Keyed on expandHour, so the dismiss callback is rebuilt only when a different state
        // object is passed, not on every recomposition.
        val onDismiss = remember(expandHour) { HmsPickerHourDismiss(expandHour) }
        scope.ExposedDropdownMenu(
            expanded = isHourExpanded(expandHour),
            onDismissRequest = onDismiss,
        ) {
            HmsPickerHourMenuContent(hours = hours, hour = hour, expandHour = expandHour)
        }
    }
}
