/*
 * Handles an InviteQueryUserVo by reloading the employee list through
 * EmployeeListScreenCore.loadList. It shares the screen's loading, list, search, filtered-list,
 * owner and error states.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.model.InviteQueryUserVo
import com.soldavex.mmt.repository.EmployeeRepository

import kotlinx.coroutines.CoroutineScope

internal class InviteQueryHandler(
    private val coroutineScope: CoroutineScope,
    private val employeeRepository: EmployeeRepository,
    private val isLoading: MutableState<Boolean>,
    private val employees: MutableState<List<Employee>>,
    private val searchQuery: MutableState<String>,
    private val filteredEmployees: MutableState<List<Employee>>,
    private val isStoreOwner: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : Function1<InviteQueryUserVo, Unit> {
    override fun invoke(`it`: InviteQueryUserVo) {
        // The incoming value is never inspected, so every call triggers the same full reload with
        // the states captured at construction.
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
