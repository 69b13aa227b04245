/*
 * Fetches every stored image for the current goods name and turns the outcome into UI state. That
 * state is an image count plus either a flag to open clipping, a flag to open the upload dialog,
 * or an error message.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.ImageRepository

internal suspend fun loadProductImages(
    imageRepository: ImageRepository,
    goodsName: MutableState<String>,
    imageCount: MutableState<Int>,
    isShowImageClip: MutableState<Boolean>,
    isShowUploadDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    try {
        val result = imageRepository.getProductAllImages(goodsName.value)
        result.onSuccess { response ->
            if (response.errorCode == "200") {
                val imageList = response.data ?: emptyList()
                imageCount.value = imageList.size
                // A null or empty list opens clipping, and a non-empty one opens the upload
                // dialog; imageCount is already set in both cases.
                if (imageList.isEmpty()) {
                    isShowImageClip.value = true
                } else {
                    isShowUploadDialog.value = true
                }
            } else if (response.errorCode == "500" && response.msg!!.contains("暂无图片")) {
                // The server reports "no images yet" as an error; go straight to clipping
                isShowImageClip.value = true
            } else {
                errorMessage.value = response.msg
            }
        }.onFailure { e ->
            errorMessage.value = e.message ?: "获取图片失败"
        }
    } catch (e: Exception) {
        // Exceptions thrown by the call itself land here, apart from failures carried inside the
        // Result.
        errorMessage.value = e.message ?: "获取图片失败"
    }
}
