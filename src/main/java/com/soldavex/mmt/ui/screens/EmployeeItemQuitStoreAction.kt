/*
 * Closes the employee item menu, then passes the bound employee to the quit-store callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** [EmployeeItem] 中退出门店的 onClick */
internal class EmployeeItemQuitStoreAction(
    private val onQuitStore: (Employee) -> Unit,
    private val employee: Employee,
    private val showMenu: MutableState<Boolean>,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        // The menu is hidden before the callback runs.
        showMenu.value = false
        onQuitStore(employee)
    }
}
