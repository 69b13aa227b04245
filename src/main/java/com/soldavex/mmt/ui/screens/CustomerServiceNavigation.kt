/*
 * Click handler that navigates to the customer_service route, leaving the back stack intact,
 * unlike logout.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController

/* Opens customer service from OtherFunctionsSection */
internal class CustomerServiceNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      navController.navigate("customer_service")
  }
}
