/*
 * Confirms a pending supplier deletion by passing the supplier held in supplierToDelete, with the
 * scope, repository and list state, to deleteSupplier, then closes the dialog and clears the
 * pending supplier.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope

internal class DeleteConfirmAction(
    private val supplierToDelete: MutableState<SupplierItem?>,
    private val coroutineScope: CoroutineScope,
    private val storeConfigRepository: StoreConfigRepository,
    private val suppliers: MutableState<List<SupplierItem>>,
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // supplierToDelete must be set first, as DeleteSupplierAction does; if it is null, !!
        // throws.
        deleteSupplier(coroutineScope, storeConfigRepository, suppliers, supplierToDelete.value!!)
        showDeleteDialog.value = false
        supplierToDelete.value = null
    }
}
