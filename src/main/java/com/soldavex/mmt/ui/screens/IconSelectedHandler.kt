/*
 * Handles a chosen icon: it writes the URL into the current product detail right away, then resets
 * the stored image for the product's barcode and resource id in a coroutine.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class IconSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val imageRepository: ImageRepository,
    private val product: ProductDetail,
) : (String, Int) -> Unit {
    override fun invoke(url: String, resourceId: Int) {
        // Requires goodsDetail to hold a value; a null throws NullPointerException.
        val detail = goodsDetail.value!!
        detail.icon = url
        coroutineScope.launch {
            imageRepository.resetImage(product.goodsbarcode, resourceId)
        }
    }
}
