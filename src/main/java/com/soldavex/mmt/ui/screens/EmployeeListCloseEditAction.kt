/*
 * Dismiss handler for the edit dialog that hides it and clears the selected employee.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** [EmployeeListScreen] 中取消按钮 onClick */
internal class EmployeeListCloseEditAction(
    private val showEditDialog: MutableState<Boolean>,
    private val curEmployee: MutableState<Employee?>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        showEditDialog.value = false
        // After this, no employee stays selected once the dialog is closed.
        curEmployee.value = null
    }
}
