/*
 * Renders one square day cell. It reads the day number at the given index, picks fill, border and
 * text styles from whether that day is selected or today, and passes the day number, not the
 * index, to onDaySelected when the cell is tapped.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

class DayGridItemContent(
    private val items: List<Int>,
    private val selectedDay: Int,
    private val isToday: Boolean,
    private val today: LocalDate,
    private val onDaySelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val day = items[index]
        val isSelected = day == selectedDay
        // A cell counts as today only when isToday is set and its day equals today's day of month,
        // for example 14 on the 14th.
        val isTodayCell = isToday && day == today.dayOfMonth
        val cellSize = Modifier
            .aspectRatio(1f)
            .background(
                color = when {
                    // Selection is checked first, so a cell that is both selected and today gets
                    // the solid blue fill rather than the light tint.
                    isSelected -> Color(0xFF2196F3)
                    isTodayCell -> Color(0xFFE3F2FD)
                    else -> Color.Transparent
                },
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = if (isSelected) Color(0xFF2196F3) else Color.LightGray,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onDaySelected(day) }

        Box(
            modifier = cellSize,
            contentAlignment = Alignment.Center
        ) {
            // The day is zero-padded to two digits before the 日 suffix, so 5 shows as 05日; the
            // text is white and bold on the selected fill.
            Text(
                text = "%02d日".format(day),
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 10.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
