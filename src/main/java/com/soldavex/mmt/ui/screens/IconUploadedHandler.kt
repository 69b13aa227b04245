/*
 * Handles a finished upload: it closes the image preview, stores the URL as the detail's icon,
 * then resets the stored image in a coroutine.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class IconUploadedHandler(
    private val coroutineScope: CoroutineScope,
    private val isShowImagePreview: MutableState<Boolean>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val imageRepository: ImageRepository,
) : (String, Int) -> Unit {
    override fun invoke(url: String, resourceId: Int) {
        isShowImagePreview.value = false
        // Throws NullPointerException if goodsDetail is null when called.
        val detail = goodsDetail.value!!
        detail.icon = url

        coroutineScope.launch {
            // The value is read again when the coroutine runs, so a detail cleared meanwhile skips
            // the reset.
            goodsDetail.value?.let {
                imageRepository.resetImage(it.goodsbarcode, resourceId)
            }
        }
    }

}
