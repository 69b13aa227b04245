package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the expiry rules from ShopFunctionGrid */
internal class ExpireRuleNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("expire_rule")
  }
}
