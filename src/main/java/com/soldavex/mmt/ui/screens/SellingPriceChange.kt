/*
 * Function object that writes each new text value it receives into the held sellingPrice state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SellingPriceChange(
    private val sellingPrice: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        sellingPrice.value = it
    }
}
