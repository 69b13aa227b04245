/*
 * Text button that closes the upload dialog and opens the image-clip view by flipping two shared
 * flags.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ClipImageButton(
    isShowUploadDialog: MutableState<Boolean>,
    isShowImageClip: MutableState<Boolean>
) {
    // The lambda is remembered per pair of state holders, so recomposition keeps the same lambda.
    TextButton(onClick = remember(
        isShowUploadDialog, isShowImageClip
    ) {
        {
            isShowUploadDialog.value = false
            isShowImageClip.value = true
        }
    }) {
        Text("裁切图片")
    }
}
