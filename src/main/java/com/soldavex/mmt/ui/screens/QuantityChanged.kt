/*
 * Callback that stores each new integer quantity into the shared state, unchanged.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class QuantityChanged(
    private val quantity: MutableState<Int>,
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        quantity.value = it
    }
}
