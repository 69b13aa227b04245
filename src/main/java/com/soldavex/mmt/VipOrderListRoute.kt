package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.buy.OrderListScreen

/**
 * Destination wrapper that ignores its back stack entry; OrderListScreen takes no arguments.
 */
class VipOrderListRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        OrderListScreen(navController)
    }
}
