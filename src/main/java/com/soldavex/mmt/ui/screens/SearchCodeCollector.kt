/*
 * Turns each non-blank code into a view model search, then clears the code saved-state entry.
 */
package com.soldavex.mmt.ui.screens

import androidx.lifecycle.SavedStateHandle
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCodeCollector(private val viewModel: ProductListViewModel, private val handle: SavedStateHandle) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            // Null or blank values are ignored and leave the entry untouched.
            if (!value.isBlank()) {
                viewModel.updateSearchText(value)
                viewModel.search()
                handle["code"] = null
            }
        }
    }
}
