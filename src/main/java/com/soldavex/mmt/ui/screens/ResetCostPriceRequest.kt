/*
 * Saves the typed cost price through the repository as a COST price and maps the outcome onto
 * screen state: a successful save ends edit mode, and anything else sets errorMessage.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.PriceType
import com.soldavex.mmt.repository.GoodsRepository

// 保存成本价
internal suspend fun resetCostPriceRequest(
    goodsRepository: GoodsRepository,
    goodsId: String,
    costPrice: MutableState<String>,
    isEditingInPrice: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {

    val result = goodsRepository.resetPrice(
        goodsId = goodsId,
        type = PriceType.COST,
        value = costPrice.value
    )

    result.onSuccess { response ->
        if (response.errorCode == "200") {
            isEditingInPrice.value = false
        } else {
            // When there is no msg or exception message, a fixed fallback text is shown instead.
            errorMessage.value = response.msg ?: "保存失败"
        }
    }.onFailure { e ->
        errorMessage.value = e.message ?: "保存失败"
    }
}
