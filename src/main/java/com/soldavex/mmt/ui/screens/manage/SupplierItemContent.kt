/*
 * Renders one supplier row as a SupplierItemCard numbered from 1, whose edit action opens the
 * editor and whose delete action opens the confirmation dialog, followed by an 8 dp gap.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

internal class SupplierItemContent(
    private val items: List<SupplierItem>,
    private val supplierToDelete: MutableState<SupplierItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val filteredSuppliers: List<SupplierItem>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val supplier = items[i]
        SupplierItemCard(
            supplier = supplier,
            displayNumber = i + 1,
            onEdit = EditSupplierAction(navController, supplier),
            onDelete = remember(supplierToDelete, supplier, showDeleteDialog) {
                DeleteSupplierAction(supplier, supplierToDelete, showDeleteDialog)
            },
        )
        // SupplierLazyColumnContent passes one list as both items and filteredSuppliers, so with 3
        // rows only rows 0 and 1 get the gap.
        if (i < filteredSuppliers.size - 1) {
            Spacer(Modifier.height(8.dp))
        }
    }
}
