/*
 * Sets the shared preview flag to true so that the full-screen image preview is shown.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 创建打开全屏预览的回调。
 */
private class ImagePreviewOpener(
    private val isShowImagePreview: MutableState<Boolean>
) {
    operator fun invoke() {
        isShowImagePreview.value = true
    }
}
