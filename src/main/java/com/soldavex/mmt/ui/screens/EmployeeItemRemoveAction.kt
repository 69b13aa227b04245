/*
 * Closes the employee item menu, then passes the bound employee to the remove-employee callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** [EmployeeItem] 中删除员工的 onClick */
internal class EmployeeItemRemoveAction(
    private val onRemoveEmployee: (Employee) -> Unit,
    private val employee: Employee,
    private val showMenu: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The menu is hidden before the callback runs.
        showMenu.value = false
        onRemoveEmployee(employee)
    }
}
