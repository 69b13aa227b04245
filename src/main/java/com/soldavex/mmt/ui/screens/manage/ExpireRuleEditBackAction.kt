/*
 * Pops the navigation back stack once when invoked, so it can serve as a plain back callback.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class ExpireRuleEditBackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
