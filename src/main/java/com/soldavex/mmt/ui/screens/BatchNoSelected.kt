/*
 * Handles a picked batch number by passing it to the view model's batch selection, then lowering
 * the batch-number filter flag so it hides.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class BatchNoSelected(
    private val viewModel: ProductListViewModel,
    private val showFilterBatchNo: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateSelectedBatch(it)
        showFilterBatchNo.value = false
    }
}
