package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState
import java.time.LocalDate

class DateSelectedAction(
    private val onDateSelected: (LocalDate) -> Unit,
    private val selectedYear: MutableState<Int>,
    private val selectedMonth: MutableState<Int>,
    private val selectedDay: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Reads state at call time; the day is capped at the month's length, so month 2, day 30
        // gives the month's last day.
        val firstOfMonth = LocalDate.of(selectedYear.value, selectedMonth.value, 1)
        val selectedDate = firstOfMonth.withDayOfMonth(selectedDay.value.coerceAtMost(firstOfMonth.lengthOfMonth()))
        onDateSelected(selectedDate)
    }
}
