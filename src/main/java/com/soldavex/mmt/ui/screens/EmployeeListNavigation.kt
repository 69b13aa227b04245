package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.utils.GlobalData

/* Opens the employee list from ShopFunctionGrid */
internal class EmployeeListNavigation(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // 员工管理 lists the current store's staff.
      GlobalData.selectCurrentStore()
      // Route must match a destination in the nav graph, or navigate throws.
      navController.navigate("employee_list")
  }
}
