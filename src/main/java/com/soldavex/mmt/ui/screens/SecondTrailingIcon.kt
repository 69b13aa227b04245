/*
 * Draws the dropdown arrow for the second field, reading the shared expanded flag so the icon
 * flips whenever the menu opens or closes.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class SecondTrailingIcon(
    private val expandSecond: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandSecond.value)
    }
}
