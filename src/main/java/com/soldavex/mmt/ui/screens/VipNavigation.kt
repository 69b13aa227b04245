package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.utils.GlobalData

/* VIP button click in ProfileScreen: never-bought users go to the VIP menu, others to renewal */
internal class VipNavigation(
  @JvmField public val navController: NavController,
  @JvmField public val isVip: MutableState<Boolean>,
  @JvmField public val expireDate: MutableState<String>
) : () -> Unit {
  override fun invoke() {
      // The profile's VIP button acts on the current store.
      GlobalData.selectCurrentStore()
      // Reduces to "not VIP and expireDate empty". Examples: false/"" goes to vip_menu;
      // false/non-empty goes to renewal; true goes to renewal.
      if (!isVip.value && (isVip.value || expireDate.value == "")) {
              navController.navigate("vip_menu")
          } else {
              navController.navigate("vip_renewal")
          }
  }
}
