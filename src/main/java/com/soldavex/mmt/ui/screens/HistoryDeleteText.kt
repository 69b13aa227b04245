/*
 * Draws the 删除 label in onTertiary, the theme colour for content shown on tertiary surfaces.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object HistoryDeleteText {
    @Composable
    fun Content() {
        Text("删除", color = MaterialTheme.colorScheme.onTertiary)
    }
}
