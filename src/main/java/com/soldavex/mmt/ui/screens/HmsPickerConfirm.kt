/*
 * Builds a LocalTime from the hour, minute and second states, each read through its own helper,
 * and passes it to onConfirm.
 */
package com.soldavex.mmt.ui.screens

import java.time.LocalTime

internal class HmsPickerConfirm(
    private val onConfirm: (java.time.LocalTime) -> Unit,
    private val hour: androidx.compose.runtime.MutableIntState,
    private val minute: androidx.compose.runtime.MutableIntState,
    private val second: androidx.compose.runtime.MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // LocalTime.of throws DateTimeException for an hour outside 0–23 or a minute or second
        // outside 0–59, and then onConfirm is not reached.
        onConfirm(
            LocalTime.of(
                hmsPickerDialogLambda101(hour),
                hmsPickerDialogLambda104(minute),
                hmsPickerDialogLambda107(second),
            ),
        )
    }
}
