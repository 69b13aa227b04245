package com.soldavex.mmt.ui.screens

import androidx.navigation.NavOptionsBuilder

/* Navigation options for the logout navigation: clears the whole back stack */
internal object LoginNavOptions : (NavOptionsBuilder) -> Unit {
  override fun invoke(navigate: NavOptionsBuilder) {
      // Pops by destination id 0, with the inclusive flag taken from PopUpToInclusive.
      navigate.popUpTo(0, PopUpToInclusive)
  }
}
