/*
 * Sets the shared location-filter flag to true, signalling that the location picker should show.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowLocationFilter(
    private val showFilterLocation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterLocation.value = true
    }
}
