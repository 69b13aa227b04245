/*
 * Composable route handler that reads the "router" string from a navigation back-stack entry and
 * passes it, with the controller, to ScanCodeHWScreen.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.ScanCodeHWScreen

class ScanCodeHWRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        // A null arguments bundle or a missing key yields an empty string.
        val router = navBackStackEntry.arguments?.getString("router")?:""
        ScanCodeHWScreen(navController,router)
    }
}
