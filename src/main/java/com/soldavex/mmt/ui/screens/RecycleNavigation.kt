/*
 * Callable with no arguments that sends the held NavController to route recycle.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

internal class RecycleNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("recycle")
    }
}
