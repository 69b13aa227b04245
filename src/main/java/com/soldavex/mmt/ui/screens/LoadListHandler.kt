/*
 * Packages EmployeeListScreenCore.loadList as a no-argument callback by capturing the coroutine
 * scope, the repository and the six screen states it needs.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.repository.EmployeeRepository
import kotlinx.coroutines.CoroutineScope

/** Reloads the employee list. */
internal class LoadListHandler(
    private val coroutineScope: CoroutineScope,
    private val employeeRepository: EmployeeRepository,
    private val isLoading: MutableState<Boolean>,
    private val employees: MutableState<List<Employee>>,
    private val searchQuery: MutableState<String>,
    private val filteredEmployees: MutableState<List<Employee>>,
    private val isStoreOwner: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Arguments are forwarded in constructor order on every call, so repeated reloads all work
        // against the same shared MutableState objects.
        EmployeeListScreenCore.loadList(
            coroutineScope,
            employeeRepository,
            isLoading,
            employees,
            searchQuery,
            filteredEmployees,
            isStoreOwner,
            errorMessage,
        )
    }
}
