/*
 * Zero-argument callback that closes the location selector by clearing its shared flag; repeated
 * calls leave it false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class CloseLocationSelectorAction(
    private val isShowLocationSelector:
    MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowLocationSelector.value = false
    }
}
