/*
 * Click handler whose only effect is setting the shared period-picker flag to true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenPeriodPickerAction(
    private val isShowPeriodPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowPeriodPicker.value = true
    }
}
