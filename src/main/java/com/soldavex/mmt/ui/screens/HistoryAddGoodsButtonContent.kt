/*
 * Draws the content of the 添加商品 button: a 16dp plus icon, a 4dp spacer and a 14sp label, placed
 * left to right by the Row that ComposableSingletonsHistoryScreen.addGoodsButtonContent passes as
 * receiver.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object HistoryAddGoodsButtonContent {
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "添加商品",
            modifier = Modifier.size(16.dp)
        )
        // Same 4dp gap and 14sp size as the 查看其他 and archive buttons, so the three read alike.
        Spacer(Modifier.width(4.dp))
        Text("添加商品", fontSize = 14.sp)
    }
}
