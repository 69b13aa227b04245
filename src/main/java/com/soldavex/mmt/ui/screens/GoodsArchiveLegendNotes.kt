/*
 * Draws the goods archive legend panel: a bold heading, one row pairing three status icons with
 * labels, then two gray notes about archived data, all in one padded Column.
 * goodsArchiveLegendContent calls it from a ColumnScope.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.soldavex.mmt.R

/**
 * Unlike the footer, the body is wrapped in its own Column, so the caller receives one child
 * however it lays things out.
 */
@Composable @Suppress("NOTHING_TO_INLINE") 
internal inline fun GoodsArchiveLegendNotes(): Unit {
    // The 16dp padding on all sides also indents the notes below. GoodsArchiveFooter gives its notes their
    // own 16dp horizontal padding instead.
    Column(modifier = Modifier.padding(16.dp)) {
        Text("【图例说明】", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // CenterVertically lines the 20dp icons up with the shorter 12sp labels.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each icon repeats its label as contentDescription, and a fixed tint colors the
            // drawable: green, red, then gray.
            Icon(painterResource(R.drawable.ic_status_gw), contentDescription = "在售中", modifier = Modifier.size(20.dp), tint = Color.Green)
            Spacer(Modifier.width(4.dp))
            Text("在售中", color = Color.Black, fontSize = 12.sp)
            // A 4dp gap ties each icon to its own label, and a 16dp gap separates one pair from
            // the next.
            Spacer(Modifier.width(16.dp))
            Icon(painterResource(R.drawable.ic_status_ysw), contentDescription = "已售罄", modifier = Modifier.size(20.dp), tint = Color.Red)
            Spacer(Modifier.width(4.dp))
            Text("已售罄", color = Color.Black, fontSize = 12.sp)
            Spacer(Modifier.width(16.dp))
            Icon(painterResource(R.drawable.ic_status_xj), contentDescription = "已下架", modifier = Modifier.size(20.dp), tint = Color.Gray)
            Spacer(Modifier.width(4.dp))
            Text("已下架", color = Color.Black, fontSize = 12.sp)
        }
        Spacer(Modifier.height(12.dp))
        Text("1.历史数据为已迁移到历史库中的封存数据，只能查看，无法对数据做任何操作；", color = Color.Gray, fontSize = 12.sp)
        Text("2.历史数据包括删除数据（当日删除数据隔日才能查看），和已归档的下架和售罄数据。", color = Color.Gray, fontSize = 12.sp)
    }
}
