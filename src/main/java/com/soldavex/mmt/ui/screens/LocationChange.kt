/*
 * Function object that writes each new text value it receives into the held location state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class LocationChange(
    private val location: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        location.value = it
    }
}
