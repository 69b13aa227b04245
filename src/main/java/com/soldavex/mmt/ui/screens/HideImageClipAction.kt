/*
 * Callback that hides the image clip view by clearing its shared MutableState flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class HideImageClipAction(
    private val isShowImageClip: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowImageClip.value = false
    }
}
