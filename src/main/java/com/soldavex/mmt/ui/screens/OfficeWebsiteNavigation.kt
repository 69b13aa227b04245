package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the office website from OtherFunctionsSection */
internal class OfficeWebsiteNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("office_website")
  }
}
