/*
 * Sets the loading flag to false and then sets the trade number to an empty string.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

// Clears the pending payment state.
internal class VipForMenuScreenResetPayState(
    private val isLoading: MutableState<Boolean>,
    private val outTradeNo: MutableState<String>
) : () -> kotlin.Unit {
    override fun invoke() {
        isLoading.value = false
        outTradeNo.value = ""
    }
}
