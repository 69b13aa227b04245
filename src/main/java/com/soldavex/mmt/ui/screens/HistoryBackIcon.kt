/*
 * Draws the back-arrow icon, tinted white to match the white title text, and reached through
 * ComposableSingletonsHistoryScreen.backIcon.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object HistoryBackIcon {
    @Composable
    fun Content() {
        Icon(Icons.Default.ArrowBack, "返回", tint = Color.White)
    }
}
