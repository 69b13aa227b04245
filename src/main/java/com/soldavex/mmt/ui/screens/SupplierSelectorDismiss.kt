package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class SupplierSelectorDismiss(
    private val isShowSupplierSelector: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Dismissing keeps the previously chosen supplier unchanged.
     */
    override fun invoke() {
        setIsShowSupplierSelector(isShowSupplierSelector, false)
    }
}
