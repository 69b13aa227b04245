/*
 * Draws the standard dropdown trailing arrow. Its expanded flag comes from
 * hmsPickerDialogLambda116 applied to expandHour, so the arrow's direction follows that state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.Composable

internal class HmsPickerTrailingIcon(
    private val expandHour: androidx.compose.runtime.MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = hmsPickerDialogLambda116(expandHour),
        )
    }
}
