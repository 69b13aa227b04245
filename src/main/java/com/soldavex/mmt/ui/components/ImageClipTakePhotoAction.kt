/*
 * Builds a callback that hands its four arguments to takePhoto when run.
 */
package com.soldavex.mmt.ui.components

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * photoUri is captured at build time, so every run reuses that URI.
 */
internal fun takePhotoAction(
    context: Context,
    takePictureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    photoUri: Uri,
    showCameraPurposeDialogState: MutableState<Boolean>
): () -> Unit = {
    takePhoto(context, takePictureLauncher, photoUri, showCameraPurposeDialogState)
}
