/*
 * Callback that clears both the pending employee action and its target employee, writing null to
 * each shared state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.Employee

internal class DismissEmployeeActionDialog(
    private val pendingAction: MutableState<EmployeeAction?>,
    private val actionEmployee: MutableState<Employee?>,
) : Function0<Unit> {
    override fun invoke() {
        pendingAction.value = null
        actionEmployee.value = null
    }
}
