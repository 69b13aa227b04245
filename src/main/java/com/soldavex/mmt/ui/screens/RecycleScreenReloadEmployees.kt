/*
 * Wraps loadEmployees as a callback with no arguments. On every call it passes the stored
 * coroutine scope, the all-employees option, and the shared option-list and selected-employee
 * states.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import kotlinx.coroutines.CoroutineScope

/** 重新拉取员工选项 */
internal class RecycleScreenReloadEmployees(
    private val coroutineScope: CoroutineScope,
    private val allEmployeeOption: Employee,
    private val employeeOptions: MutableState<List<Employee>>,
    private val selectedEmployee: MutableState<Employee>,
) : () -> Unit {
    override fun invoke() {
        loadEmployees(coroutineScope, allEmployeeOption, employeeOptions, selectedEmployee)
    }
}
