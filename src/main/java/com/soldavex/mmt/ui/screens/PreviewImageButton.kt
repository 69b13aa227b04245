/*
 * Text button that swaps the upload dialog for the image preview by flipping two shared flags.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun PreviewImageButton(
    isShowUploadDialog: MutableState<Boolean>,
    isShowImagePreview: MutableState<Boolean>
) {
    // The lambda is remembered per pair of state holders, so recomposition keeps the same lambda.
    TextButton(onClick = remember(
        isShowUploadDialog, isShowImagePreview
    ) {
        {
            isShowUploadDialog.value = false
            isShowImagePreview.value = true
        }
    }) {
        Text("预览图片")
    }
}
