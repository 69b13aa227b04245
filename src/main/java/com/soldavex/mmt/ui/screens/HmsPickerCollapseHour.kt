/*
 * A no-argument callback that passes expandHour and false to hmsPickerDialogLambda117.
 */
package com.soldavex.mmt.ui.screens

internal class HmsPickerCollapseHour(
    private val expandHour: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        hmsPickerDialogLambda117(expandHour, false)
    }
}
