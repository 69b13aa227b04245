/*
 * Adapts the shared request path to an employee callback: each call passes the employee, the
 * REMOVE_EMPLOYEE action and both shared states to EmployeeListScreenCore.requestEmployeeAction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** Requests the remove-employee action for the given employee. */
internal class RemoveEmployeeHandler(
    private val actionEmployee: MutableState<Employee?>,
    private val pendingAction: MutableState<EmployeeAction?>,
) : (Employee) -> Unit {
    override fun invoke(employee: Employee) {
        EmployeeListScreenCore.requestEmployeeAction(
            actionEmployee, pendingAction, EmployeeAction.REMOVE_EMPLOYEE, employee,
        )
    }
}
