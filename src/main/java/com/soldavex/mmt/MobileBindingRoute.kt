/*
 * Renders the mobile binding screen as this destination's content and hands it the shared
 * navigation controller.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.MobileBindingScreen

// 移动绑定信息
internal class MobileBindingRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The back stack entry is ignored because the screen takes no route arguments.
        MobileBindingScreen(navController = navController)
    }
}
