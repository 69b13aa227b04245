package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** Opens the edit dialog for the given employee, prefilled with its nickname. */
internal class EditEmployeeHandler(
    private val curEmployee: MutableState<Employee?>,
    private val showEditDialog: MutableState<Boolean>,
    private val editedName: MutableState<String>,
) : (Employee) -> Unit {
    override fun invoke(employee: Employee) {
        // The target employee is set before the dialog flag. The dialog then never shows with a
        // stale target.
        curEmployee.value = employee
        showEditDialog.value = true
        // The edit field starts from the current nickname, not from any earlier edit.
        editedName.value = employee.nickname
    }
}
