/*
 * Callable that opens the end picker by setting its shared visibility flag true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowEndDatePicker(
    private val showEndDatePicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showEndDatePicker.value = true
    }
}
