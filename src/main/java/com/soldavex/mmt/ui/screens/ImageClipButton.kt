/*
 * Text button that replaces the upload dialog with the image clip view by changing two shared
 * visibility flags.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ImageClipButton(
    private val isShowUploadDialog: MutableState<Boolean>,
    private val isShowImageClip: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        TextButton(
            onClick = {
                isShowUploadDialog.value = false
                isShowImageClip.value = true
            },
            content = { Text("拍照上传") },
        )
    }
}
