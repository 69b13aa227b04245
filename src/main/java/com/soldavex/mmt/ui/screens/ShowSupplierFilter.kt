/*
 * Sets the shared supplier-filter flag to true, signalling that the supplier picker should show.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowSupplierFilter(
    private val showFilterSupplier: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterSupplier.value = true
    }
}
