package com.soldavex.mmt.ui.screens.buy

/**
 * 门店列表界面UI状态
 */
data class StoreListUiState(
    val stores: List<StoreItem> = emptyList(),
    val selectedStore: StoreItem? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)
