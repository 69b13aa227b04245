/*
 * Closes the employee item menu, then passes the bound employee to the cancel-manager callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** [EmployeeItem] 中取消店长的 onClick */
internal class EmployeeItemCancelManagerAction(
    private val onCancelManager: (Employee) -> Unit,
    private val employee: Employee,
    private val showMenu: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The menu is hidden before the callback runs.
        showMenu.value = false
        onCancelManager(employee)
    }
}
