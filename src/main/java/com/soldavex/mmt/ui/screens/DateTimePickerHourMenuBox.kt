/*
 * Renders the hour picker inside an exposed dropdown box: a read-only text field showing the
 * selected label, with the hour menu attached below it. The hour state holds an index into hours,
 * not an hour value. The trailing icon, the dismiss handler and every item share the expand flag,
 * so they open, close and display the same menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
internal class DateTimePickerHourMenuBox(
    private val hours: List<String>,
    private val expandHour: MutableState<Boolean>,
    private val hour: MutableIntState,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(receiver: ExposedDropdownMenuBoxScope) {
        // Throws IndexOutOfBoundsException if the hour index falls outside hours, e.g. index 24
        // with a 24-entry list.
        val selectedHour = hours[hour.intValue]
        OutlinedTextField(
            modifier = with(receiver) { Modifier.menuAnchor() }.fillMaxWidth(),
            value = selectedHour,
            onValueChange = DateTimePickerIgnoreText,
            readOnly = true,
            label = { Text("小时") },
            trailingIcon = { DateTimePickerTrailingIcon(expandHour)() },
        )

        // Remembered so the dismiss callback keeps the same instance across recompositions.
        val onDismissRequest = remember(expandHour) { DateTimePickerCollapseHour(expandHour) }
        receiver.ExposedDropdownMenu(
            expanded = expandHour.value,
            onDismissRequest = onDismissRequest,
            content = { DateTimePickerHourItems(hours, hour, expandHour)(this) },
        )
    }
}
