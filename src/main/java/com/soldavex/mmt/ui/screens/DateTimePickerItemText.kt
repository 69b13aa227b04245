/*
 * Composable that shows one dropdown item's label as plain text.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class DateTimePickerItemText(private val value: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(value)
}
