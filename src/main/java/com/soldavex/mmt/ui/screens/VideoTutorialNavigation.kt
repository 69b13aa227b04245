package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the video tutorial from PersonalFunctionGrid */
internal class VideoTutorialNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("video_tutorial")
  }
}
