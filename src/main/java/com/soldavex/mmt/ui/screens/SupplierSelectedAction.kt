/*
 * One-argument callback that stores the chosen option as the supplier and then closes the supplier
 * selector.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class SupplierSelectedAction(
    private val supplier: MutableState<String>,
    private val isShowSupplierSelector:
    MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(option: String) {
        supplier.value = option
        isShowSupplierSelector.value = false
    }
}
