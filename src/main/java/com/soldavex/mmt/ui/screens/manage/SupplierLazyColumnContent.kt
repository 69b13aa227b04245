/*
 * Fills a LazyColumn with one row per filtered supplier, each drawn by SupplierItemContent, and
 * then a trailing 16 dp spacer.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class SupplierLazyColumnContent(
    private val filteredSuppliers: List<SupplierItem>,
    private val supplierToDelete: MutableState<SupplierItem?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val navController: NavController,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(
            count = filteredSuppliers.size,
            key = null,
            contentType = SupplierContentTypeFactory(filteredSuppliers),
            itemContent = { i ->
                SupplierItemContent(filteredSuppliers, supplierToDelete, showDeleteDialog, filteredSuppliers, navController)(this, i)
            },
        )
        // The spacer is a separate item after all the rows, so it appears even when the list is
        // empty.
        lazyColumn.item { Spacer(modifier = Modifier.height(16.dp)) }
    }
}
