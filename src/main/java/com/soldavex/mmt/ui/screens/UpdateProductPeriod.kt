/*
 * Saves a new expiry period for a product code through the repository. When the reply's errorCode
 * is "200", it copies the period into the held detail and the displayed period text, then closes
 * the picker.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository

internal suspend fun updateProductPeriod(
    repository: GoodsRepository,
    code: String,
    periodDay: Int,
    periodValue: Int,
    unit: String,
    goodsDetail: MutableState<ProductDetail?>,
    value: String,
    period: MutableState<String>,
    isShowPeriodPicker: MutableState<Boolean>
) {
    repository.updateProductPeriodV2(
        code,
        periodDay,
        periodValue,
        unit
    ).onSuccess { response ->
            if (response.errorCode == "200") {
                goodsDetail.value?.let { productDetail ->
                    productDetail.expireday = periodDay.toString()
                    // The stored periodValue comes from the value string, not the periodValue Int
                    // that was sent.
                    productDetail.periodValue = value
                    productDetail.periodUnit = unit
                    // This builds the same text as loadGoodsDetail: value plus unit, or expireday
                    // plus the suffix.
                    period.value = if (productDetail.periodUnit.isNotEmpty()) {
                        "${productDetail.periodValue}${productDetail.periodUnit}"
                    } else {
                        "${productDetail.expireday}\u5929"
                    }
                }
                // The picker stays open after a non-"200" reply or a failed call.
                isShowPeriodPicker.value = false
            }
    }.onFailure { _ ->
        // 静默处理错误
    }
}
