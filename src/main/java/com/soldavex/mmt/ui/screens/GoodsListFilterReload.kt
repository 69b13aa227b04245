/*
 * Packages the filter-list reload as a no-argument callback. The scope, view model and the
 * location, supplier, batch-number and employee states are captured once at construction and
 * handed unchanged to reload4In1 on every call.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

internal class GoodsListFilterReload(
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
        // Argument order must match reload4In1's parameters: five states share the List<String>
        // type, so a swap would still compile.
        reload4In1(
            coroutineScope, viewModel, allLocations,
            listLocation, allSuppliers, listSupplier,
            listBatchNo, listEmployee
        )
    }
}
