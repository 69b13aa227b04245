/*
 * Draws a collapsible "日期编辑" section: a clickable header row and, below it, a GoodsDateEdit panel
 * shown only while the caller-owned expanded flag is true. A header tap flips the flag and then
 * hands the new value to GlobalPrefs, so the flip must happen before the save. Expanding and
 * collapsing each run a 300 ms vertical size change together with a 300 ms fade. The four strings
 * go straight to GoodsDateEdit, whose change callback here ignores all four values it receives, so
 * edits are not passed back out of this section.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldavex.mmt.ui.components.GoodsDateEdit
import com.soldavex.mmt.utils.GlobalPrefs

/**
 * 日期卡片区域组件
 */
@Composable
fun ColumnScope.DateCardSection(
    isDateCardExpanded: MutableState<Boolean>,
    period: String,
    periodUnit: String,
    periodValue: String,
    productCode: String
) {
    // The 16 dp padding covers both the header and the collapsible content, since both sit inside
    // this Column.
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // 日期卡片标题行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { 
                    // Writing the MutableState makes Compose recompose this section, so the arrow
                    // icon and the AnimatedVisibility below both pick up the new value; the save
                    // on the next line reads the already flipped value.
                    isDateCardExpanded.value = !isDateCardExpanded.value
                    // 保存状态到全局变量
                    GlobalPrefs.setDateCardExpanded(isDateCardExpanded.value)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "日期编辑",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Black
            )
            
            // Arrow and description follow the flag: up with "收起" while expanded, down with "展开"
            // while collapsed, showing what the next tap will do.
            Icon(
                imageVector = if (isDateCardExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = if (isDateCardExpanded.value) "收起" else "展开",
                tint = Color.Gray
            )
        }
        
        // 可折叠的内容区域
        AnimatedVisibility(
            visible = isDateCardExpanded.value,
            enter = expandVertically(animationSpec = tween(300)) + fadeIn(animationSpec = tween(300)),
            exit = shrinkVertically(animationSpec = tween(300)) + fadeOut(animationSpec = tween(300))
        ) {
            // 日期计算组件，提前配置好参数
            GoodsDateEdit(
                period,
                periodUnit,
                periodValue,
                productCode,
                { _, _, _, _ -> }
            )
        }
    }
}
