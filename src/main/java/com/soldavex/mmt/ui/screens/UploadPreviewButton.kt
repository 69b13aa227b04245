/*
 * Renders a text button for the upload dialog. One tap clears isShowUploadDialog and sets
 * isShowImagePreview, so the dialog gives way to the image preview.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class UploadPreviewButton(
    private val isShowUploadDialog: MutableState<Boolean>, private val isShowImagePreview: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
 isShowUploadDialog.value = false
                isShowImagePreview.value = true
            },
        ) {
            Text("查看大图")
        }
    }
}
