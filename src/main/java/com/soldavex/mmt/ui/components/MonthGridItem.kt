/*
 * Draws one square cell of a lazy month grid. The cell finds its month number in the list by index
 * and styles itself by comparing that number with the selected and current month. A tap is
 * reported through the callback, and the cell changes no state itself.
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

class MonthGridItem(
    private val items: List<Int>,
    private val selectedMonth: Int,
    private val currentMonth: Int,
    private val onMonthSelected: (Int) -> Unit
) {
    /**
     * Because this is an extension on LazyGridItemScope, it can only be called inside a lazy grid
     * item lambda, where that receiver is in scope.
     */
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // The index must lie within items; an index outside that range throws instead of drawing
        // an empty cell.
        val month = items[index]
        val isSelected = month == selectedMonth
        val isCurrentMonth = month == currentMonth

        // The background and the border use the same 8dp rounded shape, so the fill stays inside
        // the outline. A tap passes back the month value, not the grid index.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .background(
                    color = when {
                        // Selection is checked first, so when the selected month is also the
                        // current month, the cell gets the selected fill.
                        isSelected -> Color(0xFF2196F3)
                        isCurrentMonth -> Color(0xFFE3F2FD)
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 1.dp,
                    color = if (isSelected) Color(0xFF2196F3) else Color.LightGray,
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable { onMonthSelected(month) },
            contentAlignment = Alignment.Center
        ) {
            // The month is zero-padded to two digits, so 3 shows as "03" and 12 stays "12", each
            // followed by a fixed suffix character.
            Text(
                text = String.format("%02d", month) + "\u6708",
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 10.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
