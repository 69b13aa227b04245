/*
 * Callback that, when invoked, closes the camera purpose dialog by clearing its state flag and
 * then requests the camera permission through the given launcher.
 */
package com.soldavex.mmt.ui.screens

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

private class CameraPermissionAction(
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val showCameraPurposeDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCameraPurposeDialogState.value = false
        launcher.launch(Manifest.permission.CAMERA)
    }
}
