/*
 * Launches a coroutine that fetches one goods detail again and writes the result into shared
 * Compose state. The loading flag is set before the request and cleared after it, and the call
 * sets either the detail or an error message.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 创建刷新详情回调。
 */
internal class DetailsReloadAction(
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val goodsDetail: MutableState<GoodsDetail?>
) {
    operator fun invoke() {
        // Returns at once; the fetch runs in the given scope and stops if that scope is cancelled.
        coroutineScope.launch {
            isLoading.value = true
            // Clears any earlier error so that an old message is not shown next to a new result.
            errorMessage.value = null

            // Only errorCode "200" stores the data. Any other code keeps the previous detail and
            // shows response.msg, and a failed Result shows its message or a fixed fallback text.
            goodsRepository.getGoodsDetail(goodsId)
                .onSuccess { response ->
                    if (response.errorCode == "200") {
                        goodsDetail.value = response.data
                    } else {
                        errorMessage.value = response.msg
                    }
                }
                .onFailure { error ->
                    errorMessage.value = error.message ?: "加载商品详情失败"
                }

            isLoading.value = false
        }
    }
}
