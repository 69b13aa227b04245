/*
 * Click handler pushing the notification_rules route without popping anything, so back returns to
 * the profile.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the notification rules from PersonalFunctionGrid */
internal class NotificationRulesNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      navController.navigate("notification_rules")
  }
}
