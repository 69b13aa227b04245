/*
 * Click handler that closes the upload dialog and opens the image clip view, switching from one to
 * the other.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ImageClipClick(
    private val isShowUploadDialog: MutableState<Boolean>, private val isShowImageClip: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
 isShowUploadDialog.value = false
        isShowImageClip.value = true
    }
}
