/*
 * Function object that stores each Int it receives in the quantity state as given, including zero
 * or negatives.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class QuantityChange(
    private val quantity: MutableState<Int>
) : Function1<Int, Unit> {
    override fun invoke(newQuantity: Int) {
        quantity.value = newQuantity
    }
}
