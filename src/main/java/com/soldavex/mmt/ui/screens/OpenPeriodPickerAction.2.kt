package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Only opens the picker; updateProductPeriod closes it after a successful save.
 */
internal class OpenPeriodPickerAction(private val isShowPeriodPicker: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowPeriodPicker.value = true
    }
}
