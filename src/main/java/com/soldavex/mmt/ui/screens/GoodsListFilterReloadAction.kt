/*
 * Gives the filter-list reload a no-argument form. It holds the scope, view model and the
 * location, supplier, batch-number and employee states fixed, and passes them to reload4In1 each
 * time it runs.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

internal class GoodsListFilterReloadAction(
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
        // Order matters here: five arguments are all MutableState<List<String>>, and a mix-up
        // would compile but fill the wrong list.
        reload4In1(
            coroutineScope, viewModel, allLocations,
            listLocation, allSuppliers, listSupplier,
            listBatchNo, listEmployee
        )
    }
}
