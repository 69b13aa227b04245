/*
 * Renders the theme demo screen as this destination's content and hands it the shared navigation
 * controller.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.ThemeDemoScreen

// 主题演示页面
internal class ThemedMaterial3DemoRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The back stack entry is ignored because no route arguments are read here.
        ThemeDemoScreen(navController = navController)
    }
}
