package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores raw field input; nothing is parsed, trimmed or validated here.
 */
class CostPriceChange(private val costPrice : MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        costPrice.value = it
    }
}
