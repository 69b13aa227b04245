/*
 * Text button that replaces the upload dialog with the image preview by changing two shared
 * visibility flags.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ImagePreviewButton(
    private val isShowUploadDialog: MutableState<Boolean>,
    private val isShowImagePreview: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        TextButton(
            onClick = {
                isShowUploadDialog.value = false
                isShowImagePreview.value = true
            },
            content = { Text("查看图片") },
        )
    }
}
