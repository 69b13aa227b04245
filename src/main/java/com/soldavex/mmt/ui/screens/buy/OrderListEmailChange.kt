/*
 * Text-change callback that copies each new input into the shared email state.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class OrderListEmailChange(
    private val email: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        email.value = it
    }
}
