/*
 * Suspending action that asks the image repository to reset the image for the loaded product,
 * identified by its barcode and the resourceId given at construction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository

internal class ResetImageAction(
    private val goodsDetail: MutableState<ProductDetail?>,
    private val imageRepository: ImageRepository,
    private val resourceId: Int,
) {
    suspend operator fun invoke() {
        // The value is read once into a local so the null check applies to it.
        val detail = goodsDetail.value
        // If no product detail is loaded yet, the call does nothing.
        if (detail != null) {
            imageRepository.resetImage(detail.goodsbarcode, resourceId)
        }
    }
}
