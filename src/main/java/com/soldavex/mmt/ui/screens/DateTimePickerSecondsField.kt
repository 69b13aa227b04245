/*
 * Shows the entry of seconds at index second.intValue in a read-only outlined field, with an
 * exposed dropdown under it, both drawn inside the ExposedDropdownMenuBox scope passed to invoke.
 * The menu is open while expandSecond is true. DateTimePickerSecondsMenu gets the same list and
 * state holders, so the field and the menu read one shared state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
internal class DateTimePickerSecondsField(
    private val seconds: List<String>,
    private val expandSecond: androidx.compose.runtime.MutableState<Boolean>,
    private val second: androidx.compose.runtime.MutableIntState,
) : @Composable (androidx.compose.material3.ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
        // second.intValue must lie in 0 until seconds.size, or indexing
        // throws IndexOutOfBoundsException. menuAnchor places the dropdown relative to this field.
        OutlinedTextField(
            value = seconds[second.intValue],
            onValueChange = EmptyStringConsumer,
            modifier = with(boxScope) { Modifier.menuAnchor() }.fillMaxWidth(),
            readOnly = true,
            label = { Text("秒") },
            trailingIcon = { SecondTrailingIcon(expandSecond = expandSecond)() },
        )
        // ExposedDropdownMenu is a member of the box scope, so it is called on boxScope. remember,
        // keyed on expandSecond, keeps one dismiss callback until that state holder is replaced.
        boxScope.ExposedDropdownMenu(
            expanded = expandSecond.value,
            onDismissRequest = remember(expandSecond) { CloseSecondMenu(expandSecond) },
            content = {
                DateTimePickerSecondsMenu(
                    seconds = seconds, second = second, expandSecond = expandSecond,
                )(this)
            },
        )
    }
}
