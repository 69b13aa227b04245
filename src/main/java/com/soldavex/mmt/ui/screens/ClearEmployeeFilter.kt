/*
 * Hides the employee filter by setting its shared flag to false, without touching any selection.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearEmployeeFilter(
    private val showFilterEmployee: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterEmployee.value = false
    }
}
