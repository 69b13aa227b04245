/*
 * Stores the chosen supplier option in shared state, then hides the supplier selector when
 * invoked.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenSupplierSelected(
    private val supplier: MutableState<String>,
    private val isShowSupplierSelector: MutableState<Boolean>,
) : Function1<String, Unit> {
  override fun invoke(option: String): Unit {
    supplier.value = option
    isShowSupplierSelector.value = false
    return Unit
  }
}
