/*
 * Zero-argument callback that hides the upload dialog by clearing its shared flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class CloseUploadDialogAction(
    private val isShowUploadDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowUploadDialog.value = false
    }
}
