package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FetchImagesAction(
    private val coroutineScope: CoroutineScope,
    private val imageRepository: ImageRepository,
    private val code: String,
    private val imageCount: MutableState<Int?>,
    private val isShowImageClip: MutableState<Boolean>,
    private val isShowUploadDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    /**
     * Returns at once. The fetch runs in coroutineScope and reports back only through the given
     * states.
     */
    override fun invoke() {
        coroutineScope.launch {
            try {
                imageRepository.getProductAllImages(code)
                    .onSuccess { response ->
                        if (response.errorCode == "200") {
                            // A null list counts as zero images, so imageCount becomes 0 and the
                            // clip view opens instead of the upload dialog.
                            val images = response.data ?: emptyList()
                            setImageCount(imageCount, images.size)
                            if (images.isEmpty()) {
                                setIsShowImageClip(isShowImageClip, true)
                            } else {
                                setIsShowUploadDialog(isShowUploadDialog, true)
                            }
                            return@onSuccess
                        }
                        // A 500 that carries the no-images message is handled like an empty list,
                        // not as an error.
                        if (response.errorCode == "500" && response.msg.contains("暂无图片")) {
                            setIsShowImageClip(isShowImageClip, true)
                        } else {
                            setErrorMessage(errorMessage, response.msg)
                        }
                    }
                    .onFailure { e ->
                        setErrorMessage(errorMessage, e.message ?: "获取图片失败")
                    }
            } catch (e: Exception) {
                setErrorMessage(errorMessage, e.message ?: "获取图片失败")
            }
        }
    }
}
