package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the VIP order list from PersonalFunctionGrid */
internal class VipOrderListNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("vip_order_list")
  }
}
