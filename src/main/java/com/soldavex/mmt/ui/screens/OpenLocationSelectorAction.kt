/*
 * Menu click handler that sets the location selector flag to true and, in the same call, closes
 * the batch more menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenLocationSelectorAction(
    private val isShowLocationSelector: MutableState<Boolean>,
    private val showBatchMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowLocationSelector.value = true
        showBatchMoreMenu.value = false
    }
}
