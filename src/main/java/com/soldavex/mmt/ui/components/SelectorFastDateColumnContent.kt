/*
 * Renders the body of a date picker dialog from three caller-owned MutableStates for year, month
 * and day. A bold header shows the date as it stands. A scrolling middle column stacks a
 * horizontal year picker, a month grid and a day grid, each handed a setter lambda that writes its
 * state, so every pick recomposes the header at once. Only the confirm button turns the three
 * values into a LocalDate for onDateSelected, while cancel just calls onDismiss.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate

/**
 * The pickers and the caller can both write these states, and the body reads each value during
 * composition, so any change redraws the header and the pickers.
 */
@Composable
internal fun SelectorFastDateColumnContent(
    selectedYear: MutableState<Int>,
    selectedMonth: MutableState<Int>,
    selectedDay: MutableState<Int>,
    onDismiss: () -> Unit,
    onDateSelected: (LocalDate) -> Unit
) {
    // Month and day are zero-padded to two digits while the year is printed as is, so year 2024,
    // month 3, day 7 shows as 2024-03-07.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // 顶部显示当前选择的日期
        Text(
            text = "${selectedYear.value}-${
                String.format(
                    "%02d",
                    selectedMonth.value
                )
            }-${String.format("%02d", selectedDay.value)}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // weight(1f) gives this column only the height left after the header and button row, so
        // the buttons stay visible however tall the pickers get, and verticalScroll covers the
        // overflow.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {

            // 年份选择器（横向）
            Text(
                text = "选择【年份】：",
                color = Color.Gray,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // Keying remember on the state object keeps the same setter lambda across
            // recompositions, so the picker gets a stable callback unless a different MutableState
            // is passed in.
            YearHorizontalPicker(
                selectedYear.value,
                remember(selectedYear) { { year: Int -> selectedYear.value = year } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )

            // 月份选择器（网格）
            Text(
                text = "选择【月份】：",
                color = Color.Gray,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // The month is stored without a range check, yet confirm passes it to LocalDate.of,
            // which accepts only 1 to 12.
            MonthGridPicker(
                selectedMonth.value,
                remember(selectedMonth) { { month: Int -> selectedMonth.value = month } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            )

            // 日期选择器（网格）
            Text(
                text = "选择【天】：",
                color = Color.Gray,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // The grid also gets the current year and month, so it is redrawn with new values when
            // either changes. Changing them leaves selectedDay alone, so a day of 31 can remain
            // after switching to a shorter month.
            DayGridPicker(
                selectedDay.value,
                selectedYear.value,
                selectedMonth.value,
                remember(selectedDay) { { day: Int -> selectedDay.value = day } },
                modifier = Modifier.fillMaxWidth()
            )
        }
        // 底部按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // 取消按钮
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.Gray
                )
            ) {
                Text("取消")
            }

            // The two weight(1f) buttons split the row width equally around this 16dp gap. The
            // confirm handler is keyed on the three states and onDateSelected, so a new callback
            // replaces it.
            Spacer(modifier = Modifier.width(16.dp))

            // 确认按钮
            Button(
                onClick = remember(selectedYear, selectedMonth, selectedDay, onDateSelected) {
                    {
                        // Values are read at click time, so the remembered lambda is never stale.
                        // The day is capped at the month's length, so e.g. day 29 in 2023-02
                        // becomes 2023-02-28.
                        val firstOfMonth = LocalDate.of(selectedYear.value, selectedMonth.value, 1)
                        // Only the upper bound is capped, so the day must be at least 1, because
                        // withDayOfMonth rejects smaller values.
                        onDateSelected(
                            firstOfMonth.withDayOfMonth(
                                selectedDay.value.coerceAtMost(firstOfMonth.lengthOfMonth())
                            )
                        )
                    }
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF2196F3) // 蓝色
                )
            ) {
                Text("确认选择")
            }
        }
    }

}
