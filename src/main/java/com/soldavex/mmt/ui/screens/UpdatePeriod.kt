/*
 * Saves a product's period through the repository. When the response errorCode is "200", it copies
 * the new values into the current ProductDetail, increments recalcDateKey and closes the period
 * picker. A failed call or any other code changes none of this state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository

suspend fun updatePeriod(
    goodsRepository: GoodsRepository,
    code: String,
    periodDay: Int,
    periodValue: Int,
    unit: String,
    goodsDetail: MutableState<ProductDetail?>,
    value: String,
    recalcDateKey: MutableState<Int>,
    isShowPeriodPicker: MutableState<Boolean>
) {
    goodsRepository.updateProductPeriodV2(code, periodDay, periodValue, unit)
        .fold(
            onSuccess = { resp ->
                if (resp.errorCode == "200") {
                    // Edits the existing object in place, which does not notify the MutableState,
                    // so the key increment below is the observable change. If goodsDetail is null,
                    // only the key and picker update.
                    goodsDetail.value?.apply {
                        expireday = periodDay.toString()
                        // Takes the separate value string, not the periodValue Int.
                        this.periodValue = value
                        periodUnit = unit
                    }
                    recalcDateKey.value++
                    isShowPeriodPicker.value = false
                }
            },
            onFailure = { }
        )
}
