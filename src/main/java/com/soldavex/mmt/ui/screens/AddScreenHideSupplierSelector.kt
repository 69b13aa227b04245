/*
 * A callback with no arguments that writes false into the supplier selector's visibility state
 * each time it runs.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHideSupplierSelector(
    private val isShowSupplierSelector: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    isShowSupplierSelector.value = false
    return Unit
  }
}
