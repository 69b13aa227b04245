/*
 * Receives the date-time picked for the end, splits it into separate date and time states, then
 * closes the end picker by clearing its visibility flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

internal class EndDatePickerResult(
    private val endDate: MutableState<LocalDate>,
    private val endTime: MutableState<LocalTime>,
    private val showEndDatePicker: MutableState<Boolean>,
) : (LocalDateTime) -> Unit {
    override fun invoke(dt: LocalDateTime) {
        endDate.value = dt.toLocalDate()
        endTime.value = dt.toLocalTime()
        showEndDatePicker.value = false
    }
}
