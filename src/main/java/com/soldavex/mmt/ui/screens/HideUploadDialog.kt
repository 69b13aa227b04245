/*
 * No-argument callback that closes the upload dialog by setting its shared visibility flag to
 * false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideUploadDialog(
    private val isShowUploadDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        isShowUploadDialog.value = false
    }
}
