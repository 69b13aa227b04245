package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the store list from ShopFunctionGrid */
internal class StoreListNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("store_list")
  }
}
