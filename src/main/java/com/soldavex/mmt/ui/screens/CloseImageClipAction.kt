/*
 * Zero-argument callback that hides the image-clip view by clearing its shared flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class CloseImageClipAction(
    private val isShowImageClip: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowImageClip.value = false
    }
}
