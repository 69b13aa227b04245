/*
 * Wraps popBackStack as a plain () -> Unit callback, discarding its Boolean result.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

class PopBackStackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
