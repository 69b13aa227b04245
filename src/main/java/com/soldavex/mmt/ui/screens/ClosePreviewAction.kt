/*
 * Zero-argument callback that hides the image preview by clearing its shared flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class ClosePreviewAction(
    private val isShowImagePreview: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowImagePreview.value = false
    }
}
