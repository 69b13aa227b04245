/*
 * Function object that writes each new text value it receives into the held costPrice state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class CostPriceChange(
    private val costPrice: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        costPrice.value = it
    }
}
