/*
 * Draws the 下架 label in onSecondary, the theme colour for content shown on secondary surfaces.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object HistoryDiscardText {
    @Composable
    fun Content() {
        Text("下架", color = MaterialTheme.colorScheme.onSecondary)
    }
}
