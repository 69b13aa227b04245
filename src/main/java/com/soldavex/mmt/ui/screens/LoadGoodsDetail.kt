/*
 * Fetches a product's detail by code and copies its fields into the screen's editable states. A
 * loading flag is raised before the request and cleared after it. An error message is set when the
 * call fails or returns a non-"200" code.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import kotlin.jvm.internal.Ref

internal suspend fun loadGoodsDetail(
    repository: GoodsRepository,
    code: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    goodsDetail: MutableState<ProductDetail?>,
    goodsType: Ref.ObjectRef<String>,
    name: MutableState<String>,
    period: MutableState<String>,
    spec: MutableState<String>,
    brand: MutableState<String>,
    maker: MutableState<String>
) {
    isLoading.value = true
    errorMessage.value = null
    // Only errorCode "200" counts as success. Any other code shows the response's msg and leaves
    // the field states untouched.
    repository.getProductDetail(code).onSuccess { response ->
        if (response.errorCode == "200") {
            val detail = response.data
            goodsDetail.value = detail
            goodsDetail.value?.let {
                name.value = it.goodsname
                // With a non-empty periodUnit, periodValue 6 becomes "6" followed by the unit.
                // Otherwise the text is expireday followed by a fixed suffix.
                period.value = if (it.periodUnit.isNotEmpty()) {
                    "${it.periodValue}${it.periodUnit}"
                } else {
                    "${it.expireday}\u5929"
                }
                spec.value = it.goodssize.toString()
                brand.value = it.brand
                maker.value = it.manufacturename
                goodsType.element = it.goodstype
            }
        } else {
            errorMessage.value = response.msg
        }
    }.onFailure {
        errorMessage.value = it.message ?: "\u52a0\u8f7d\u5546\u54c1\u8be6\u60c5\u5931\u8d25"
    }
    isLoading.value = false
}
