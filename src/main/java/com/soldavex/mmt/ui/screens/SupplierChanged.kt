/*
 * Callback that stores each new supplier string into the shared state unchanged.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SupplierChanged(
    private val supplier: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        supplier.value = it
    }
}
