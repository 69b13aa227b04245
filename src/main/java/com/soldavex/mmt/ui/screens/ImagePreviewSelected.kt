/*
 * Selection callback for the image preview. Given a URL and a resource id, it hides the preview,
 * stores both values in shared state and copies the URL onto the loaded product detail's icon.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.NoCodeProductDetail

internal class ImagePreviewSelected(
    private val isShowImagePreview: MutableState<Boolean>,
    private val src: MutableState<String>,
    private val resourceId: MutableIntState,
    private val goodsDetail: MutableState<NoCodeProductDetail?>
) : Function2<String, Int, Unit> {
    override fun invoke(
        url: String,
        id: Int
    ) {
        isShowImagePreview.value = false
        src.value = url
        resourceId.value = id
        val detail = goodsDetail.value
        // Skipped when no detail is loaded. The icon is set on the held object, and goodsDetail
        // itself is not reassigned.
        detail?.icon = url
    }
}
