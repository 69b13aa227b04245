/*
 * Dismiss callback: invoking it sets the shared image-clip flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ImageClipDismiss(
    private val isShowImageClip: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowImageClip.value = false
    }
}
