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
        // Reads state at call time; LocalDate.of throws DateTimeException for month 2, day 30.
        val selectedDate = LocalDate.of(selectedYear.value, selectedMonth.value, selectedDay.value)
        onDateSelected(selectedDate)
    }
}
