package com.soldavex.mmt.ui.screens

import androidx.navigation.PopUpToBuilder

/* popUpTo options for the logout navigation: also removes the target destination */
internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
  override fun invoke(popUpTo: PopUpToBuilder) {
      // Removes the popUpTo target itself, not only the entries above it.
      popUpTo.inclusive = true
  }
}
