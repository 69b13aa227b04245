/*
 * Click handler that only opens the location selector by setting isShowLocationSelector to true;
 * nothing here closes it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class LocationSelectorClick(
    private val isShowLocationSelector: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowLocationSelector.value = true
    }
}
