package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SellingPriceChange(private val sellingPrice: MutableState<String>) : (
  String
) -> Unit {
  /**
   * Stores each edit exactly as typed, with no trimming or validation.
   */
  override fun invoke(it: String) {
    sellingPrice.value = it
  }
}
