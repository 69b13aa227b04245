/*
 * Supplier callback: stores the chosen option in the shared supplier state, then hides the
 * supplier selector.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SupplierSelected(
    private val supplier: MutableState<String>,
    private val isShowSupplierSelector: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(
        option: String
    ) {
        supplier.value = option
        isShowSupplierSelector.value = false
    }
}
