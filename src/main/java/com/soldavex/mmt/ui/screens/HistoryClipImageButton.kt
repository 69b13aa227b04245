/*
 * Composable text button that swaps the upload dialog for the image clip view. One click clears
 * isShowUploadDialog and sets isShowImageClip, two MutableState flags owned by the caller.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class HistoryClipImageButton(
    private val isShowUploadDialog: MutableState<Boolean>,
    private val isShowImageClip: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(
            onClick = {
                isShowUploadDialog.value = false
                isShowImageClip.value = true
            },
            content = ComposableSingletonsHistoryScreen.takePhotoLabel,
        )
    }
}
