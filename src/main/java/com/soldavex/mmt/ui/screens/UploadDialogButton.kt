/*
 * Composable text button labelled for image cropping. Its click handler is an ImageClipClick built
 * from the upload-dialog and image-clip flags.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class UploadDialogButton(
    private val isShowUploadDialog: MutableState<Boolean>,
    private val isShowImageClip: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = remember(isShowUploadDialog, isShowImageClip) {
                ImageClipClick(
                    isShowUploadDialog, isShowImageClip
                )
            },
        ) {
            Text("图片剪裁")
        }
    }
}
