/*
 * Text-change callback that writes each new input string into the shared companyName state.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class OrderListCompanyNameChange(
    private val companyName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Writing the state causes readers of companyName to recompose.
        companyName.value = it
    }
}
