/*
 * Draws the 去挑选 label at 16sp medium weight, larger than the 14sp button labels; the RowScope
 * receiver matches the pickImageLabel slot type.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object HistoryPickImageLabel {
    @Composable
    fun RowScope.Content() {
        Text("去挑选", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
