/*
 * Callback that copies each new cost price string into the shared MutableState as given.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class CostPriceChanged(
    private val costPrice: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        costPrice.value = it
    }
}
