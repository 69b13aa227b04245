/*
 * Resets an image in two calls, first by goods id and then by the loaded goods' barcode; if
 * goodsDetail is null, the second call is skipped.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.repository.ImageRepository

suspend fun resetGoodsImage(
    imageRepository: ImageRepository,
    goodsId: String,
    imageId: Int,
    goodsDetail: MutableState<GoodsDetail?>
) {
    // If this call throws, the barcode reset below never runs.
    imageRepository.resetGoodsImage(goodsId, imageId)
    goodsDetail.value?.let {
        imageRepository.resetImage(
            it.goodsbarcode,
            imageId
        )
    }
}
