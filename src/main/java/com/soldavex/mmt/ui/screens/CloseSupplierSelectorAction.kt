/*
 * Zero-argument callback that closes the supplier selector by clearing its shared flag; repeated
 * calls leave it false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class CloseSupplierSelectorAction(
    private val isShowSupplierSelector:
    MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowSupplierSelector.value = false
    }
}
