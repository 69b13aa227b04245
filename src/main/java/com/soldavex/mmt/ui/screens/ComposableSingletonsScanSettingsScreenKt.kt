/*
 * Supplies a white title label and a white back-arrow icon for a scan settings screen as
 * composable lambdas. Both are held in one object, so each is created once and then reused.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsScanSettingsScreenKt {
    val titleText: @Composable () -> Unit = {
        Text("盘点扫码格式设置", color = Color.White)
    }

    /**
     * The content description gives screen readers a label for the icon.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ArrowBack,
            contentDescription = "返回",
            tint = Color.White,
        )
    }
}
