/*
 * Closes the employee item menu, then passes the bound employee to the change-owner callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** [EmployeeItem] 中转让店主的 onClick */
internal class EmployeeItemChangeOwnerAction(
    private val onChangeOwner: (Employee) -> Unit,
    private val employee: Employee,
    private val showMenu: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The menu is hidden before the callback runs.
        showMenu.value = false
        onChangeOwner(employee)
    }
}
