/*
 * Wraps a coroutine scope, the view model and the location, supplier, batch-number and employee
 * list holders into a no-argument callback that forwards them all to reload4In1. Building it loads
 * nothing; the holders are only passed on, so a caller can store the object and trigger a reload
 * later.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 重新加载筛选数据的动作
 */
class ReloadAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ProductListViewModel,
    private val allLocations: MutableState<List<String>>,
    private val listLocation: MutableState<List<String>>,
    private val allSuppliers: MutableState<List<String>>,
    private val listSupplier: MutableState<List<String>>,
    private val listBatchNo: MutableState<List<String>>,
    private val listEmployee: MutableState<List<Employee>>
) : () -> Unit {
    /**
     * Every call runs reload4In1 again with the same scope and holders, so repeated clicks repeat
     * the reload instead of reusing earlier results.
     */
    override fun invoke() {
        reload4In1(
            coroutineScope = coroutineScope,
            viewModel = viewModel,
            allLocations = allLocations,
            listLocation = listLocation,
            allSuppliers = allSuppliers,
            listSupplier = listSupplier,
            listBatchNo = listBatchNo,
            listEmployee = listEmployee
        )
    }
}
