/*
 * Hides the location selector when it is called, by writing false into the shared visibility state
 * it was given.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHideLocationSelector(
    private val isShowLocationSelector: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    isShowLocationSelector.value = false
    return Unit
  }
}
