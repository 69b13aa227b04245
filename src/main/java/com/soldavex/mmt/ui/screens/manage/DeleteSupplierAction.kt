/*
 * Starts deleting one supplier by recording it as pending and opening the confirmation dialog,
 * which the confirm or dismiss action later closes.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class DeleteSupplierAction(
    private val supplier: SupplierItem,
    private val supplierToDelete: MutableState<SupplierItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        supplierToDelete.value = supplier
        showDeleteDialog.value = true
    }
}
