/*
 * Builds a LocalDateTime from six shared integer states and hands it to the confirm callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import java.time.LocalDateTime

internal class DateTimePickerConfirm(
    private val onConfirm: (LocalDateTime) -> Unit,
    private val year: MutableIntState,
    private val month: MutableIntState,
    private val day: MutableIntState,
    private val hour: MutableIntState,
    private val minute: MutableIntState,
    private val second: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // LocalDateTime.of throws DateTimeException for out-of-range fields, e.g. month 0 or day
        // 31 with month 4, so the states must already hold a valid date and time.
        val time = LocalDateTime.of(
            year.intValue,
            month.intValue,
            day.intValue,
            hour.intValue,
            minute.intValue,
            second.intValue,
        )
        onConfirm(time)
    }
}
