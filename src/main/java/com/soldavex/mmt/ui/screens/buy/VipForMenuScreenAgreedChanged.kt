/*
 * Records the agreement checkbox state into shared Compose state, with no further callback.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState

internal class VipForMenuScreenAgreedChanged(
    private val agreed: MutableState<Boolean>
) : (Boolean) -> kotlin.Unit {
    override fun invoke(checked: Boolean) {
        agreed.value = checked
    }
}
