/*
 * Draws the gray 14 sp hint "请输入备注信息", sized for a text field's placeholder slot.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object AddNoCodeNotesPlaceholder {
    @Composable
    fun invoke() {
        Text("请输入备注信息", color = Color.Gray, fontSize = 14.sp)
    }
}
