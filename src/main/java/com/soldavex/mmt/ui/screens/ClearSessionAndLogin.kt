package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.utils.GlobalPrefs

/* Logout from PersonalFunctionGrid: clears the stored user and returns to login */
internal class ClearSessionAndLogin(
  @JvmField public val navController: NavController
) : () -> Unit {
  override fun invoke() {
      // The stored user is cleared before navigating, so it is already gone when login opens.
      GlobalPrefs.clearUserInfo()
      navController.navigate("login", LoginNavOptions)
  }
}
