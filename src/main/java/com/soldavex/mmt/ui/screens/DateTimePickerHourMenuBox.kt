package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class DateTimePickerHourMenuBox(
    private val hours: List<String>,
    private val expandHour: MutableState<Boolean>,
    private val hour: MutableIntState,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {
    @Composable
    override fun invoke(receiver: ExposedDropdownMenuBoxScope) {
        // The hour state is an index into hours, so it must stay below hours.size or this lookup
        // throws.
        val selectedHour = hours[dateTimePickerHour(hour)]
        // menuAnchor positions the dropdown under this field; readOnly keeps it selection-only.
        OutlinedTextField(
            modifier = with(receiver) { Modifier.menuAnchor() }.fillMaxWidth(),
            value = selectedHour,
            onValueChange = DateTimePickerIgnoreText,
            readOnly = true,
            label = HourLabel,
            trailingIcon = DateTimePickerTrailingIcon(expandHour),
        )

        // Remembered on the expand flag so dismissal reuses one handler across recompositions.
        val onDismissRequest = remember(expandHour) { DateTimePickerCollapseHour(expandHour) }
        receiver.ExposedDropdownMenu(
            expanded = dateTimePickerExpandHour(expandHour),
            onDismissRequest = onDismissRequest,
            content = DateTimePickerHourItems(hours, hour, expandHour),
        )
    }
}
