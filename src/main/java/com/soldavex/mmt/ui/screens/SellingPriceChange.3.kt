package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores raw field input; nothing is parsed, trimmed or validated here.
 */
class SellingPriceChange(private val sellingPrice: MutableState<String> ) :  (String) -> Unit {
    override fun invoke(it: String) {
        sellingPrice.value = it
    }
}
