/*
 * Renders the notification rules screen as this destination's content and hands it the shared
 * navigation controller.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.NotificationRulesScreen

// 通知规则
internal class NotificationRulesRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The back stack entry is ignored because no route arguments are read here.
        NotificationRulesScreen(navController = navController)
    }
}
