package com.soldavex.mmt.ui.components

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

// Closes the camera purpose dialog and asks for the camera permission
internal fun cameraPermissionRequest(
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showCameraPurposeDialogState: MutableState<Boolean>
): () -> Unit = {
    showCameraPurposeDialogState.value = false
    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
}
