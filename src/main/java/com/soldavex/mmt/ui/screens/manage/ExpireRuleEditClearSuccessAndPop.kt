/*
 * Closes the success dialog and then leaves the screen. The flag is cleared before popping, so the
 * dialog state is already reset when navigation happens.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class ExpireRuleEditClearSuccessAndPop(
    private val navController: NavController,
    private val showSuccessDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSuccessDialog.value = false
        navController.popBackStack()
    }
}
