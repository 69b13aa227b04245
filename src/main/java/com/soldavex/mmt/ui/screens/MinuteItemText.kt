/*
 * Renders one minute option's label as plain text inside a dropdown item.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class MinuteItemText(
    private val value: String
) {
    @Composable
    operator fun invoke() {
        Text(text = value)
    }
}
