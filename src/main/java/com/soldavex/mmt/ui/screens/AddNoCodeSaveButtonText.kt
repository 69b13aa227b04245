/*
 * Draws the white 16 sp medium-weight "保存" label. As a RowScope extension, it can only be called
 * from a row slot such as a Button's content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object AddNoCodeSaveButtonText {
    @Composable
    fun RowScope.invoke() {
        Text("保存", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
