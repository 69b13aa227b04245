/*
 * Builds a callback that hides the camera purpose dialog when run.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

internal fun hideCameraPurposeDialog(showCameraPurposeDialogState: MutableState<Boolean>): () -> Unit = {
    showCameraPurposeDialogState.value = false
}
