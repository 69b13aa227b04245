/*
 * Collects nullable ids: each non-null id is passed to the view model for removal, after which the
 * remove_goods_id saved-state entry is set to null.
 */
package com.soldavex.mmt.ui.screens

import androidx.lifecycle.SavedStateHandle
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class RemovedGoodsCollector(private val viewModel: ProductListViewModel, private val handle: SavedStateHandle) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            viewModel.removeItemFromList(value)
            handle["remove_goods_id"] = null
        }
    }
}
