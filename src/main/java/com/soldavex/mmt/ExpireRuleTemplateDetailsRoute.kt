/*
 * Renders the expire rule template details screen, reading the "code" navigation argument and
 * passing it on under the parameter name projectEnCode.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.manage.ExpireRuleTemplateDetailsScreen

// 过期规则模版详情
internal class ExpireRuleTemplateDetailsRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // If there are no arguments or no "code" key, this falls back to an empty string.
        val code = backStackEntry.arguments?.getString("code") ?: ""
        ExpireRuleTemplateDetailsScreen(projectEnCode = code, navController = navController)
    }
}
