/*
 * Callback that closes the batch more menu by setting its visibility flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class CloseBatchMenuAction(
    private val showBatchMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBatchMoreMenu.value = false
    }
}
