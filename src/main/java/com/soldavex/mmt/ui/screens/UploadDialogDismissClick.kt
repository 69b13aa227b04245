/*
 * Dismiss handler that only closes the upload dialog by setting isShowUploadDialog to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class UploadDialogDismissClick(
    private val isShowUploadDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
 isShowUploadDialog.value = false
    }
}
