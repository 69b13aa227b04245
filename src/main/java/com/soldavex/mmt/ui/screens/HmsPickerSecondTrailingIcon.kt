/*
 * Draws the standard exposed-dropdown trailing arrow for the seconds menu, passing it the flag
 * from isSecondExpanded so the icon matches whether the menu is open.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class HmsPickerSecondTrailingIcon(
    private val expandSecond: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = isSecondExpanded(expandSecond))
    }
}
