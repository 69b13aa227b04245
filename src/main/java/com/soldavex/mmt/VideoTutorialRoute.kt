/*
 * Renders the video tutorial screen as this destination's content and hands it the shared
 * navigation controller.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.VideoTutorialScreen

// 视频教程
internal class VideoTutorialRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // The back stack entry is ignored because the screen takes no route arguments.
        VideoTutorialScreen(navController = navController)
    }
}
