/*
 * Location callback: stores the chosen option in the shared location state, then hides the
 * location selector.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class LocationSelected(
    private val location: MutableState<String>,
    private val isShowLocationSelector: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(
        option: String
    ) {
        location.value = option
        isShowLocationSelector.value = false
    }
}
