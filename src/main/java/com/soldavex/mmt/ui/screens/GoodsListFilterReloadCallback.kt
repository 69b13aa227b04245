/*
 * Turns the filter-list reload into a plain callback. Each call forwards the same captured scope,
 * view model and location, supplier, batch-number and employee states straight to reload4In1, with
 * no state of its own.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

internal class GoodsListFilterReloadCallback(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ProductListViewModel,
    private val allLocations: MutableState<List<String>>,
    private val listLocation: MutableState<List<String>>,
    private val allSuppliers: MutableState<List<String>>,
    private val listSupplier: MutableState<List<String>>,
    private val listBatchNo: MutableState<List<String>>,
    private val listEmployee: MutableState<List<Employee>>
) : () -> Unit {
    override fun invoke() {
        // Keep this order aligned with reload4In1: because five of these states share one list
        // type, the compiler would not flag swapped arguments.
        reload4In1(
            coroutineScope, viewModel, allLocations,
            listLocation, allSuppliers, listSupplier,
            listBatchNo, listEmployee
        )
    }
}
