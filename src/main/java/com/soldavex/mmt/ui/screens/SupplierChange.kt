/*
 * Function object that writes each new text value it receives into the held supplier state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SupplierChange(
    private val supplier: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        supplier.value = it
    }
}
