/*
 * Callable that closes the start picker by setting its shared visibility flag false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideStartDatePicker(
    private val showStartDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showStartDatePicker.value = false
    }
}
