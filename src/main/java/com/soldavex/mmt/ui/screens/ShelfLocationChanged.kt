/*
 * Callback that stores each new shelf location string into the shared state unchanged.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShelfLocationChanged(
    private val shelfLocation: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        shelfLocation.value = it
    }
}
