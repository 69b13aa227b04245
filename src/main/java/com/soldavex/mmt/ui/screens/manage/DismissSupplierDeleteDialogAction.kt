/*
 * Cancels a pending deletion by closing the confirmation dialog and clearing the stored supplier,
 * leaving the supplier list untouched.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class DismissSupplierDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
    private val supplierToDelete: MutableState<SupplierItem?>,
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
        supplierToDelete.value = null
    }
}
