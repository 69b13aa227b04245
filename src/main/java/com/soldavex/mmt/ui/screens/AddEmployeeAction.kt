/*
 * Bundles one chosen search result with a scope, repository, success callback and error state into
 * a value usable as a () -> Unit, so a click handler can take the object directly; nothing runs at
 * construction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.InviteQueryUserVo
import com.soldavex.mmt.repository.EmployeeRepository
import kotlinx.coroutines.CoroutineScope

// Adds the chosen search result as an employee.
class AddEmployeeAction(private val employee: InviteQueryUserVo,
                        private val coroutineScope: CoroutineScope,
                        private val employeeRepository: EmployeeRepository,
                        private val onAddSuccessedEmployee: (InviteQueryUserVo) -> Unit,
                        private val errorMessage: MutableState<String?>) :
    Function0<Unit> {
    /**
     * Takes no argument, so every call sends the same captured employee.
     */
    override fun invoke() {
        // The employee goes last here, matching addEmployee's parameter order rather than the
        // constructor's.
        addEmployee(coroutineScope,
                    employeeRepository,
                    onAddSuccessedEmployee,
                    errorMessage,
                    employee)
    }
}
