/*
 * Sets the picked URL as the current source. In a coroutine, it then resets the image at that
 * index, first by goods id and then by the captured detail's barcode.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImageResetHandler(
    private val coroutineScope: CoroutineScope,
    private val src: MutableState<String>,
    private val imageRepository: ImageRepository,
    private val goodsId: String,
    private val goodsDetail: GoodsDetail
) : Function2<String, Int, Unit> {
    override fun invoke(url: String, index: Int) {
        src.value = url
        coroutineScope.launch {
            imageRepository.resetGoodsImage(goodsId, index)
            // This runs only after the id-based reset returns; if that call throws, this one is
            // skipped.
            imageRepository.resetImage(goodsDetail.goodsbarcode, index)
        }
    }
}
