package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.ProfileScreen

/**
 * Destination wrapper that ignores its back stack entry; ProfileScreen takes no arguments.
 */
class ProfileRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        ProfileScreen(navController)
    }
}
