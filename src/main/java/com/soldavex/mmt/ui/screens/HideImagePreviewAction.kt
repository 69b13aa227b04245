/*
 * Callback that hides the image preview by clearing its shared MutableState flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class HideImagePreviewAction(
    private val isShowImagePreview: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowImagePreview.value = false
    }
}
