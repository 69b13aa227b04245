/*
 * Callable that opens the start picker by setting its shared visibility flag true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowStartDatePicker(
    private val showStartDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showStartDatePicker.value = true
    }
}
