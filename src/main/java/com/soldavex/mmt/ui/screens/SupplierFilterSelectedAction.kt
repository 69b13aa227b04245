/*
 * Callback for choosing a supplier in the filter bar: it passes the name to the view model, then
 * closes the supplier popup.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

/**
 * 筛选栏选择供应商后的动作
 */
class SupplierFilterSelectedAction(
    private val viewModel: ProductListViewModel,
    private val showFilterSupplier: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(supplier: String) {
        viewModel.updateSelectedSupplier(supplier)
        showFilterSupplier.value = false
    }
}
