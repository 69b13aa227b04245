/*
 * A no-argument callback that marks "production" as the date being picked, then shows the shared
 * date picker.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class DatePickerOpen(private val selectedDateType: MutableState<String>, private val showDatePicker: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        selectedDateType.value = "production"
        showDatePicker.value = true
    }
}
