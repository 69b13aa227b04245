/*
 * Hides the error dialog by setting its shared visibility flag to false when invoked.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class ExpireRuleEditHideErrorDialog(
    private val showErrorDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showErrorDialog.value = false
    }
}
