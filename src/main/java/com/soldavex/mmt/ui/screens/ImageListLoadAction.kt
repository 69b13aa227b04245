/*
 * Fetches all images of a goods item and uses the result to choose which dialog opens next. An
 * empty list opens the image clip flow, and a list that has images opens the upload dialog. The
 * image count is kept in shared state, and any other outcome is shown as an error message.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.ImageRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 加载商品图片列表并决定弹窗入口。
 */
internal class ImageListLoadAction(
    private val coroutineScope: CoroutineScope,
    private val imageRepository: ImageRepository,
    private val goodsId: String,
    private val imageCount: MutableState<Int>,
    private val isShowImageClip: MutableState<Boolean>,
    private val isShowUploadDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) {
    operator fun invoke() {
        coroutineScope.launch {
            try {
                // The try catches exceptions thrown by the call itself, while failures carried in
                // the Result go through onFailure; both paths use the same fallback text.
                imageRepository.getGoodsAllImages(goodsId)
                    .onSuccess { response ->
                        if (response.errorCode == "200") {
                            // A null list counts as empty, so a 200 with no data opens the clip
                            // flow; three images set imageCount to 3 and open the upload dialog.
                            val images = response.data ?: emptyList()
                            imageCount.value = images.size
                            if (images.isEmpty()) {
                                isShowImageClip.value = true
                            } else {
                                isShowUploadDialog.value = true
                            }
                        } else if (
                            response.errorCode == "500" &&
                            response.msg.contains("暂无图片")
                        ) {
                            // A 500 whose message contains the no-images text is treated like an
                            // empty list, not as an error; imageCount is left unchanged on this
                            // path.
                            isShowImageClip.value = true
                        } else {
                            // Other codes show the server message and open no dialog.
                            errorMessage.value = response.msg
                        }
                    }
                    .onFailure { error ->
                        errorMessage.value = error.message ?: "获取图片失败"
                    }
            } catch (e: Exception) {
                errorMessage.value = e.message ?: "获取图片失败"
            }
        }
    }
}
