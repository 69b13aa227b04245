/*
 * Click handler that asks the image repository for all images of one product code, on the given
 * coroutine scope. It reports the outcome only by writing into the Compose state holders it was
 * handed.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FetchImagesAction(
    private val coroutineScope: CoroutineScope,
    private val imageRepository: ImageRepository,
    private val code: String,
    private val imageCount: MutableState<Int>,
    private val isShowImageClip: MutableState<Boolean>,
    private val isShowUploadDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            try {
                // The call returns a Result. A success with code 200 records the image count and
                // opens either the clip flow (no images) or the upload dialog (some images), never
                // both.
                imageRepository.getProductAllImages(code)
                    .onSuccess { response ->
                        if (response.errorCode == "200") {
                            // A null data list counts as empty, so imageCount becomes 0 and the
                            // clip flow opens.
                            val images = response.data ?: emptyList()
                            imageCount.value = images.size
                            if (images.isEmpty()) {
                                isShowImageClip.value = true
                            } else {
                                isShowUploadDialog.value = true
                            }
                            return@onSuccess
                        }
                        // A 500 whose message contains 暂无图片 is handled like an empty list, but
                        // imageCount stays unchanged; any other code shows its message as the
                        // error.
                        if (response.errorCode == "500" && response.msg.contains("暂无图片")) {
                            isShowImageClip.value = true
                        } else {
                            errorMessage.value = response.msg
                        }
                    }
                    .onFailure { e ->
                        errorMessage.value = e.message ?: "获取图片失败"
                    }
            } catch (e: Exception) {
                // Catches exceptions thrown outside the Result and uses the same fallback text as
                // onFailure.
                errorMessage.value = e.message ?: "获取图片失败"
            }
        }
    }
}
