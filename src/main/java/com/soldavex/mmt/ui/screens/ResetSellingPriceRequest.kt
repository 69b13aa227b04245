/*
 * Saves the selling-price text as a RETAIL_PRICE price and maps the repository result onto screen
 * state. Success with errorCode "200" turns editing off, and every other outcome sets
 * errorMessage.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.PriceType
import com.soldavex.mmt.repository.GoodsRepository

// 保存售价
internal suspend fun resetSellingPriceRequest(
    goodsRepository: GoodsRepository,
    goodsId: String,
    sellingPrice: MutableState<String>,
    isEditingOutPrice: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {

    // The price is passed as the raw string from the field and is not parsed or checked first.
    val result = goodsRepository.resetPrice(
        goodsId = goodsId,
        type = PriceType.RETAIL_PRICE,
        value = sellingPrice.value
    )

    result.onSuccess { response ->
        if (response.errorCode == "200") {
            isEditingOutPrice.value = false
        } else {
            errorMessage.value = response.msg ?: "保存失败"
        }
    }.onFailure { e ->
        errorMessage.value = e.message ?: "保存失败"
    }
}
