package com.soldavex.mmt.viewmodel

import com.soldavex.mmt.model.Goods

// 商品列表UI状态
data class ProductListUiState(
    val isLoading: Boolean = false,
    val goodsList: List<Goods> = emptyList(),
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val totalCount: Int = 0,
    val errorMessage: String? = null,
    // 最近一次加载失败的提示（服务器的 msg 或异常信息），加载成功时清空
    val error: String? = null
)
