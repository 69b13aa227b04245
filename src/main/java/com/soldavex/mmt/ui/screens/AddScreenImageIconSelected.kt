/*
 * Handles an image choice in two steps: the chosen url becomes the current detail's icon at once,
 * then a coroutine resets the stored image for the barcode of the detail given at construction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddScreenImageIconSelected(
    private val coroutineScope: CoroutineScope,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val imageRepository: ImageRepository,
    private val detail: ProductDetail,
) : Function2<String, Int, Unit> {
  override fun invoke(url: String, resourceId: Int): Unit {
    // goodsDetail must hold a value here, because a null throws before anything is launched.
    goodsDetail.value!!.icon = url
    coroutineScope.launch {
      imageRepository.resetImage(detail.goodsbarcode, resourceId)
    }
    return Unit
  }
}
