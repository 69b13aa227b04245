/*
 * Click handler that marks the pending date pick as "expiry", then opens the date picker by
 * setting showDatePicker.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class ExpiryDatePickerClick(
    private val selectedDateType: MutableState<String>, private val showDatePicker: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
 selectedDateType.value = "expiry"
            showDatePicker.value = true
    }
}
