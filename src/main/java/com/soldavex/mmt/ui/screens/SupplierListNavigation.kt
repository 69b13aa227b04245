package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens the supplier list from ShopFunctionGrid */
internal class SupplierListNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("supplier_list")
  }
}
