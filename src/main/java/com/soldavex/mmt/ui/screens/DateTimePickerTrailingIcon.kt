/*
 * Draws the standard dropdown arrow for the hour field. It reads the shared expand flag during
 * composition, so the arrow recomposes and flips whenever the menu opens or closes.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class DateTimePickerTrailingIcon(private val expandHour: MutableState<Boolean>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() =
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandHour.value)
}
