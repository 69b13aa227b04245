/*
 * Composable route handler that reads one string argument from a navigation back-stack entry and
 * passes it, with the controller, to HistoryScreen.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.HistoryScreen

class HistoryRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        // A null arguments bundle or a missing "code" key yields an empty string.
        val code = navBackStackEntry.arguments?.getString("code")?:""
        HistoryScreen(navController,code)
    }
}
