/*
 * Click handler that only opens the supplier selector by setting isShowSupplierSelector to true;
 * nothing here closes it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class SupplierSelectorClick(
    private val isShowSupplierSelector: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowSupplierSelector.value = true
    }
}
