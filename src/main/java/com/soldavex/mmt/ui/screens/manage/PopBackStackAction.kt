/*
 * Returns to the previous screen by popping the navigation back stack.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class PopBackStackAction(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() { navController.popBackStack() }
}
