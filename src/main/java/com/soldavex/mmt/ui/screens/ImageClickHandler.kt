/*
 * Reacts to picking the image at an index. It hides the preview and sets the picked URL as the
 * shown source. It then launches resetGoodsImage for that goods id and index on the given scope.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImageClickHandler(
    private val coroutineScope: CoroutineScope,
    private val isShowImagePreview: MutableState<Boolean>,
    private val src: MutableState<String>,
    private val imageRepository: ImageRepository,
    private val goodsId: String,
    private val goodsDetail: MutableState<GoodsDetail?>
) : Function2<String, Int, Unit> {
    override fun invoke(url: String, index: Int) {
        isShowImagePreview.value = false
        src.value = url
        // The reset is launched rather than awaited, so the UI state above changes before the
        // reset finishes.
        coroutineScope.launch {
            resetGoodsImage(
                imageRepository, goodsId, index, goodsDetail
            )
        }
    }
}
