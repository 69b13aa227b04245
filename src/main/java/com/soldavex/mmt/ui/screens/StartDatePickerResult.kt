/*
 * Receives the date-time picked for the start, splits it into separate date and time states, then
 * closes the start picker by clearing its visibility flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

internal class StartDatePickerResult(
    private val startDate: MutableState<LocalDate>,
    private val startTime: MutableState<LocalTime>,
    private val showStartDatePicker: MutableState<Boolean>,
) : (LocalDateTime) -> Unit {
    override fun invoke(dt: LocalDateTime) {
        startDate.value = dt.toLocalDate()
        startTime.value = dt.toLocalTime()
        showStartDatePicker.value = false
    }
}
