/*
 * Supplies one stored composable that draws a white title text for a title slot.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Its styling matches the menu and renewal title lambdas.
 */
internal val vipUpgradeTitle: @Composable () -> Unit = {
        Text(
            text = "升级配置",
            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium
        )
}
