/*
 * Selects the offShelf date type, then opens the date picker, through two Compose states the
 * caller owns.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

internal class GoodsDateEditOffShelfAction(
    private val selectedDateType: MutableState<String>,
    private val showDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedDateType.value = "offShelf"
        showDatePicker.value = true
    }
}
