package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

/**
 * Pops one destination off the navigation back stack.
 */
internal class PopBackStackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
