/*
 * Draws the 售完 label in onPrimary, the theme colour for content shown on primary surfaces.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object HistoryUseOutText {
    @Composable
    fun Content() {
        Text("售完", color = MaterialTheme.colorScheme.onPrimary)
    }
}
