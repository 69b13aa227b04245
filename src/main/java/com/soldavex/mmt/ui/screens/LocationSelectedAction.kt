/*
 * One-argument callback that stores the chosen option as the location and then closes the location
 * selector.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class LocationSelectedAction(
    private val location: MutableState<String>,
    private val isShowLocationSelector:
    MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(option: String) {
        location.value = option
        isShowLocationSelector.value = false
    }
}
