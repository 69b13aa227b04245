package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.NoCodeProductDetail

private class ImagePreviewSelected(
    private val isShowImagePreview: MutableState<Boolean>,
    private val src: MutableState<String>,
    private val resourceId: MutableIntState,
    private val goodsDetail: MutableState<NoCodeProductDetail>
) : Function2<String, Int, Unit> {
    override fun invoke(
        url: String,
        id: Int
    ) {
        setIsShowImagePreview(isShowImagePreview, false)
        setSrc(src, url)
        setResourceId(resourceId, id)
        val detail = getGoodsDetail(goodsDetail)
        // Sets the icon on the existing detail object; with no detail present, the chosen url is
        // not kept there.
        detail?.icon = url
    }
}
