/*
 * Renders the bottom block of the goods archive list: LegendSection, a 12dp gap, two gray 12sp
 * notes about archived data, then a 24dp gap. goodsArchiveFooterItem calls it as a lazy list item.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being inline, the body is expanded at each call site, and with no wrapping container its
 * children are placed by the caller's layout.
 */
@Composable @Suppress("NOTHING_TO_INLINE") 
internal inline fun GoodsArchiveFooter(): Unit {
    LegendSection()
    Spacer(Modifier.height(12.dp))
    Text(text = "1.历史数据为已迁移到历史库中的封存数据，只能查看，无法对数据做任何操作；", modifier=Modifier.padding(horizontal=16.dp), color=Color.Gray, fontSize = 12.sp)
    Text(text = "2.历史库数据包括删除数据（当前删除数据隔日才能查看），和已销售的库存削减数据。", modifier=Modifier.padding(horizontal=16.dp), color=Color.Gray, fontSize = 12.sp)
    Spacer(Modifier.height(24.dp))
}
