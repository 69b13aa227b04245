/*
 * Callable with no arguments; each call sends the held NavController to route store_config.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

internal class StoreConfigNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate("store_config")
    }
}
