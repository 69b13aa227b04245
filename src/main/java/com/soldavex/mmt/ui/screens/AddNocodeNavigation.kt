/*
 * Callable with no arguments that sends the held NavController to route add_nocode.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

internal class AddNocodeNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("add_nocode")
    }
}
