/*
 * Stores the chosen shelf location in shared state, then hides the location selector.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenLocationSelected(
    private val shelfLocation: MutableState<String>,
    private val isShowLocationSelector: MutableState<Boolean>,
) : Function1<String, Unit> {
  override fun invoke(option: String): Unit {
    shelfLocation.value = option
    isShowLocationSelector.value = false
    return Unit
  }
}
