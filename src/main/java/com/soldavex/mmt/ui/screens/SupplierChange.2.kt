package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores raw field input; no trimming or validation happens here.
 */
class SupplierChange(private val supplier: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        supplier.value = it
    }
}
