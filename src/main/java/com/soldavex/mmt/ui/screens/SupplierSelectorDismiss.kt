/*
 * Dismiss callback that hides the supplier selector and leaves the stored supplier unchanged.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SupplierSelectorDismiss(
    private val isShowSupplierSelector: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowSupplierSelector.value = false
    }
}
