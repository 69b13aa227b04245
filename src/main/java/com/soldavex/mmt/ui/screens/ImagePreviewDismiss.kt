/*
 * Dismiss callback: invoking it sets the shared image-preview flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ImagePreviewDismiss(
    private val isShowImagePreview: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowImagePreview.value = false
    }
}
