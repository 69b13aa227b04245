/*
 * A callback with no arguments that sets the shared rule selector flag to false on each call.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHideRuleSelector(
    private val isShowRuleSelector: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    isShowRuleSelector.value = false
    return Unit
  }
}
