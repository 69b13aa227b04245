/*
 * Renders the web view screen with a url and a title taken from this destination's navigation
 * arguments.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.WebViewScreen

// WebView（带 url 与标题参数）
internal class WebViewWithArgsRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // If the bundle or a key is absent, each value falls back to an empty string, so a route
        // with no title still passes "" and never null.
        val url = it.arguments?.getString("url") ?: ""
        val title = it.arguments?.getString("title") ?: ""
        WebViewScreen(navController = navController, url = url, title = title)
    }
}
