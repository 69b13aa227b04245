/*
 * No-argument callback that opens the location selector by setting its shared visibility flag to
 * true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowLocationSelector(
    private val isShowLocationSelector: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowLocationSelector.value = true
    }
}
