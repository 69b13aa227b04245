package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Uses the same white tint as the settings title. It is internal to this module.
 */
internal val settingsScreenBackIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.ArrowBack,
        contentDescription = "返回",
        tint = Color.White,
    )
}
