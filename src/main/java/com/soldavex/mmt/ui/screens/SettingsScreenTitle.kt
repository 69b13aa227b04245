package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Created once and reused. It is internal, so only this module can reference it.
 */
internal val settingsScreenTitle: @Composable () -> Unit = {
    Text(
        "全局配置-个人",
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
    )
}
