/*
 * Sets the shared employee-filter flag to true; calling it again while already true changes
 * nothing.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowFilterEmployeeOpener(
    private val showFilterEmployeeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterEmployeeState.value = true
    }
}
