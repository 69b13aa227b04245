/*
 * Passes the stored index with hour to hmsPickerDialogLambda102, then passes false with expandHour
 * to hmsPickerDialogLambda117, in that order.
 */
package com.soldavex.mmt.ui.screens

internal class HmsPickerHourSelect(
    private val index: Int,
    private val hour: androidx.compose.runtime.MutableIntState,
    private val expandHour: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        hmsPickerDialogLambda102(hour, index)
        hmsPickerDialogLambda117(expandHour, false)
    }
}
