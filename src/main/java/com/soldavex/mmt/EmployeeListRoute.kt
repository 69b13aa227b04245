/*
 * Renders the employee list screen as this navigation destination's content and hands it the
 * shared navigation controller.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.EmployeeListScreen

// 员工列表
internal class EmployeeListRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The back stack entry is not used, since this destination reads no arguments.
        EmployeeListScreen(navController = navController)
    }
}
