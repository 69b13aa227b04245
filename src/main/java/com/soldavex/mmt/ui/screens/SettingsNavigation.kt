/*
 * Click handler that pushes the settings route, leaving the current screen on the back stack.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens settings from PersonalFunctionGrid */
internal class SettingsNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      navController.navigate("settings")
  }
}
