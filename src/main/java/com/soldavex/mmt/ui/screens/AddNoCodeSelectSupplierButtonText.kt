/*
 * Draws the white 12 sp "选择供应商" label as a RowScope extension, for use in a button's row content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object AddNoCodeSelectSupplierButtonText {
    @Composable
    fun RowScope.invoke() {
        Text("选择供应商", color = Color.White, fontSize = 12.sp)
    }
}
