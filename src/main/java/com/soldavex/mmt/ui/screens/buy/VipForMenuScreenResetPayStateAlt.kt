/*
 * Makes the same two writes as VipForMenuScreenResetPayState: the loading flag becomes false, then
 * the trade number becomes an empty string.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

// Clears the pending payment state.
internal class VipForMenuScreenResetPayStateAlt(
    private val isLoading: MutableState<Boolean>,
    private val outTradeNo: MutableState<String>
) : () -> kotlin.Unit {
    override fun invoke() {
        isLoading.value = false
        outTradeNo.value = ""
    }
}
