/*
 * Callback that hides the camera purpose dialog by setting its shared Boolean state to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class HideCameraPurposeDialog(
    private val showCameraPurposeDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCameraPurposeDialogState.value = false
    }
}
