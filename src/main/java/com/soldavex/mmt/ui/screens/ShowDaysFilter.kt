/*
 * Sets the shared days-filter flag to true, signalling that the days picker should show.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowDaysFilter(
    private val showFilterDays: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterDays.value = true
    }
}
