/*
 * Supplies one lazy-list item as a ProductInfoCard bound to MutableState holders owned by the
 * caller. The card reads the current detail and total, and writes dialog flags back into that
 * shared state. An upload request launches a coroutine that fetches the existing images for code
 * and decides which dialog to open.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ProductHistoryItem(
    private val isShowImagePreview: MutableState<Boolean>,
    private val goodsDetail: MutableState<ProductDetail?>,
    private val total: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val imageRepository: ImageRepository,
    private val code: String,
    private val imageCount: MutableState<Int>,
    private val isShowImageClip: MutableState<Boolean>,
    private val isShowUploadDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        ProductInfoCard(
            detail = goodsDetail.value,
            totalItems = total.value,
            onRemoveRequest = {},
            onShowImageRequest = { isShowImagePreview.value = true },
            onUploadImageRequest = {
                coroutineScope.launch {
                    // Exceptions thrown by the fetch are caught here and shown through
                    // errorMessage, so they do not escape the launched coroutine.
                    try {
                        val response = imageRepository.getProductAllImages(code)
                        response.onSuccess { body ->
                            if (body.errorCode == "200") {
                                val imagesData = body.data ?: emptyList()
                                imageCount.value = imagesData.size

                                // With no images, the clipping flow opens directly. With, for
                                // example, 3 images, imageCount becomes 3 and the upload dialog
                                // opens instead.
                                if (imagesData.isEmpty()) {
                                    isShowImageClip.value = true
                                } else {
                                    isShowUploadDialog.value = true
                                }
                            } else {
                                // A "500" whose msg contains 暂无图片 is handled like an empty list.
                                // Any other code shows msg as the error.
                                if ((body.errorCode == "500") && (body.msg.contains("暂无图片"))) {
                                    isShowImageClip.value = true
                                } else {
                                    errorMessage.value = body.msg
                                }
                            }
                        }

                        // A failed response reports the cause's message, or the fixed fallback
                        // text when the message is null.
                        response.onFailure { cause ->
                            errorMessage.value = cause.message ?: "获取图片失败"
                        }
                    } catch (e: Exception) {
                        errorMessage.value = e.message ?: "获取图片失败"
                    }
                }
            },
        )
    }
}
