/*
 * Callable that hides the tips dialog by setting its shared visibility flag false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class TipsDialogDismiss(
    private val showTipsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTipsDialog.value = false
    }
}
