/*
 * Adapts a String callback so that each new value is written into the held location state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class DetailsLocationChanged(
    private val locationState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        locationState.value = it
    }
}
