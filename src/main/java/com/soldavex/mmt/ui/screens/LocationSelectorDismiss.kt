/*
 * Dismiss callback that hides the location selector and leaves the stored location unchanged.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class LocationSelectorDismiss(
    private val isShowLocationSelector: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowLocationSelector.value = false
    }
}
