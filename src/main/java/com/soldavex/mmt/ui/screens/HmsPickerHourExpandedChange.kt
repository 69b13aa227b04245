/*
 * Adapts a Boolean expanded-change callback by forwarding the new value, with expandHour, to
 * hmsPickerDialogLambda117.
 */
package com.soldavex.mmt.ui.screens

internal class HmsPickerHourExpandedChange(
    private val expandHour: androidx.compose.runtime.MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        hmsPickerDialogLambda117(expandHour, expanded)
    }
}
