/*
 * Handles an image pick from the preview in order: it closes the preview, sets the url as the
 * current detail's icon, then resets the stored image in the background.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddScreenImageSelected(
    private val coroutineScope: CoroutineScope,
    private val isShowImagePreview: MutableState<Boolean>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val imageRepository: ImageRepository,
) : Function2<String, Int, Unit> {
  override fun invoke(url: String, resourceId: Int): Unit {
    isShowImagePreview.value = false
    goodsDetail.value!!.icon = url
    coroutineScope.launch {
      // The detail is read again when the coroutine runs, so a detail cleared by then skips the
      // reset.
      goodsDetail.value?.let { imageRepository.resetImage(it.goodsbarcode, resourceId) }
    }
    return Unit
  }
}
