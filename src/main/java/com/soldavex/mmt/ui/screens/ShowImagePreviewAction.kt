/*
 * Opens the image preview only when a goods name has been entered; an empty name sets an error
 * message instead.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class ShowImagePreviewAction(
    private val goodsName: MutableState<String>,
    private val errorMessage: MutableState<String>,
    private val isShowImagePreview: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (goodsName.value.isEmpty()) {
            errorMessage.value = "商品名称不能为空"
            return
        }
        isShowImagePreview.value = true
    }
}
