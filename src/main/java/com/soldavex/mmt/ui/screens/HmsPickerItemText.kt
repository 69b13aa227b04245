/*
 * A composable label that shows the given string as a Material 3 Text.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.Composable

internal class HmsPickerItemText(
    private val value: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        androidx.compose.material3.Text(value)
    }
}
