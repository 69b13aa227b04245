/*
 * Suspending loader that fetches one goods detail and, on success, copies its fields into the
 * editable form state held by the caller. The caller supplies the coroutine, so this runs inside
 * whatever scope or effect awaits it, and the loading flag is cleared before it returns.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.repository.GoodsRepository

/**
 * 加载商品详情。
 */
internal class GoodsDetailLoader(
    private val goodsRepository: GoodsRepository,
    private val goodsId: String,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val goodsDetail: MutableState<GoodsDetail?>,
    private val src: MutableState<String>,
    private val sellingPrice: MutableState<String>,
    private val costPrice: MutableState<String>,
    private val supplier: MutableState<String>,
    private val location: MutableState<String>,
    private val notes: MutableState<String>
) {
    /**
     * Must be called from a coroutine and suspends until the repository call completes.
     */
    suspend operator fun invoke() {
        isLoading.value = true
        errorMessage.value = null

        // Success needs errorCode "200"; other codes show response.msg, and a failed Result shows
        // its message or the fallback text.
        goodsRepository.getGoodsDetail(goodsId)
            .onSuccess { response ->
                if (response.errorCode == "200") {
                    goodsDetail.value = response.data
                    // Reading back through the state means that a 200 response with null data
                    // leaves every form field at its current value.
                    goodsDetail.value?.let { detail ->
                        src.value = detail.goodsicon
                        sellingPrice.value = detail.priceOut
                        costPrice.value = detail.priceIn
                        supplier.value = detail.supplier
                        location.value = detail.location
                        notes.value = detail.note
                    }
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
