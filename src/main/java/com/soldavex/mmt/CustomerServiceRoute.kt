/*
 * Composable route handler that ignores the back-stack entry and shows CustomerServiceScreen; the
 * invoke operator lets an instance be called like a function.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.CustomerServiceScreen

class CustomerServiceRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        CustomerServiceScreen(navController)
    }
}
