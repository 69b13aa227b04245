/*
 * Callback that swaps the settings menu for the batch-operation UI: the menu state becomes false
 * and the batch state becomes true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideSettingsMenuShowBatchAction(

    private val showSettingsMenuState: MutableState<Boolean>,
    private val showBatchOperationState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSettingsMenuState.value = false
        showBatchOperationState.value = true
    }
}
