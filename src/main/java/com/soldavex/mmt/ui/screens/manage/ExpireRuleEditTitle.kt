/*
 * Shows the white top-bar title. It uses the edit wording when isEdit is true and the add wording
 * otherwise, and that flag is fixed when the object is constructed.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class ExpireRuleEditTitle(
    private val isEdit: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (isEdit) "编辑临期配置" else "新增临期配置",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
