/*
 * Text-change callback that stores each new input in the shared taxNumber state.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class OrderListTaxNumberChange(
    private val taxNumber: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        taxNumber.value = it
    }
}
