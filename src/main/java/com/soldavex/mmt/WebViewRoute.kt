/*
 * Renders the web view screen with only the controller, so the screen falls back on its own
 * parameter defaults for url and title.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.WebViewScreen

// WebView
internal class WebViewRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // WebViewWithArgsRoute passes url and title explicitly, which shows these parameters are
        // optional here.
        WebViewScreen(navController = navController)
    }
}
