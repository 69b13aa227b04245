/*
 * Menu click handler that sets the supplier selector flag to true and, in the same call, closes
 * the batch more menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenSupplierSelectorAction(
    private val isShowSupplierSelector: MutableState<Boolean>,
    private val showBatchMoreMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowSupplierSelector.value = true
        showBatchMoreMenu.value = false
    }
}
