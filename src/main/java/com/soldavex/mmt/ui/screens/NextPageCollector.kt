package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.State
import com.soldavex.mmt.viewmodel.ProductListUiState
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class NextPageCollector(private val viewModel: ProductListViewModel, private val uiState: State<ProductListUiState>) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // Load the next page once the visible index gets within three items of the end
        if (value != null && value >= uiState.value.goodsList.size - 3 && !uiState.value.isLoading && uiState.value.currentPage < uiState.value.totalPages) {
            // With 20 loaded items, index 17 or later triggers; isLoading blocks repeat loads
            // while one is pending.
            viewModel.loadNextPage()
        }
    }
}
