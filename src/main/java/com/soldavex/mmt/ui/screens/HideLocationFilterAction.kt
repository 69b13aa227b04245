/*
 * Callback that sets the location filter visibility flag to false, hiding that filter.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HideLocationFilterAction(
    private val showFilterLocation: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterLocation.value = false
    }
}
