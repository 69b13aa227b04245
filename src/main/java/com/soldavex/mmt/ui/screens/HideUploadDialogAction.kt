/*
 * Callback that closes the upload dialog by clearing its shared MutableState flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class HideUploadDialogAction(
    private val isShowUploadDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isShowUploadDialog.value = false
    }
}
