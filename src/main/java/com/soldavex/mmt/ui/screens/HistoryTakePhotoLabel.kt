/*
 * Draws the 拍照上传 label at 16sp medium weight, the same style as 去挑选; the RowScope receiver matches
 * the takePhotoLabel slot type.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object HistoryTakePhotoLabel {
    @Composable
    fun RowScope.Content() {
        Text("拍照上传", fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
