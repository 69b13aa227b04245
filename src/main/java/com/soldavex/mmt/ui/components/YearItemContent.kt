/*
 * Renders one cell of a lazy year list. The extension invoke reads the year at the given index and
 * draws a fixed 60 by 40 dp rounded box whose fill, border and text style depend on whether that
 * year is the selected year, the current year, or neither. A tap passes the year to onYearSelected
 * through a YearSelectAction that is remembered per callback and year, so recompositions reuse the
 * same click handler.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 年份项内容提供者：对应 items 的 itemContent 块
 * 逻辑：LazyItemScope.(index: Int) -> { 渲染年份项 }
 *
 * @param items 年份列表数据源
 * @param selectedYear 当前选中年份
 * @param currentYear 当前年份
 * @param onYearSelected 年份选中回调
 */
class YearItemContent(
    private val items: List<Int>,
    private val selectedYear: Int,
    private val currentYear: Int,
    private val onYearSelected: (Int) -> Unit
) {
    /**
     * @param index 年份项索引
     * 渲染年份项 UI
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, or List.get throws IndexOutOfBoundsException.
        val year = items[index]
        val isSelected = year == selectedYear
        val isCurrentYear = year == currentYear

        // 年份项基础样式
        val baseModifier = Modifier
            .width(60.dp) // 年份项宽度
            .height(40.dp) // 年份项高度
            .background(
                color = if (isSelected) {
                    // Selected is checked first, so a year that is both selected and current gets
                    // this fill.
                    Color(0xFF2196F3) // 选中背景色
                } else if (isCurrentYear) {
                    Color(0xFFE3F2FD) // 当前年份背景色
                } else {
                    // Years that are neither selected nor current get no fill, only the border.
                    Color.Transparent
                },
                shape = RoundedCornerShape(12.dp) // 圆角卡片
            )
            .border(
                width = 1.dp,
                color = if (isSelected) {
                    Color(0xFF2196F3) // 选中边框色
                } else {
                    Color.LightGray // 未选中边框色
                },
                shape = RoundedCornerShape(12.dp) // 圆角边框
            )

        // 可点击修饰
        val clickableModifier = baseModifier.clickable(
            onClick = remember(onYearSelected, year) { YearSelectAction(onYearSelected, year) }
        )

        // 年份文本（居中显示）
        Box(
            modifier = clickableModifier,
            contentAlignment = Alignment.Center
        ) {
            // Text color and weight follow the selection, giving white bold text on the selected
            // fill.
            Text(
                text = year.toString(),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
