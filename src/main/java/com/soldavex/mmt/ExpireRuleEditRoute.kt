/*
 * Renders the expire rule edit screen for this destination and passes it the controller and the
 * configId navigation argument.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.manage.ExpireRuleEditScreen

// 过期提醒编辑
internal class ExpireRuleEditRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // If the arguments bundle or the configId key is absent, the id becomes an empty string,
        // so the screen never receives null.
        val configId = backStackEntry.arguments?.getString("configId") ?: ""
        ExpireRuleEditScreen(navController = navController, configId = configId)
    }
}
