/*
 * Callable that closes the end picker by setting its shared visibility flag false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideEndDatePicker(
    private val showEndDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showEndDatePicker.value = false
    }
}
