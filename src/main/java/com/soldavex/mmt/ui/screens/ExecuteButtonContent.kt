/*
 * Draws a text button that runs the pending employee action when clicked. The class stores
 * references to the screen's shared state holders, the repository, the snackbar host, the
 * coroutine scope and the navigation controller. On click it hands all of them to
 * executePendingAction, and the button's label comes from executeButtonLabel.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.repository.EmployeeRepository

import kotlinx.coroutines.CoroutineScope

internal class ExecuteButtonContent(
    private val coroutineScope: CoroutineScope,
    private val actionEmployee: MutableState<Employee?>,
    private val pendingAction: MutableState<EmployeeAction?>,
    private val employeeRepository: EmployeeRepository,
    private val snackbarHostState: SnackbarHostState,
    private val isLoading: MutableState<Boolean>,
    private val employees: MutableState<List<Employee>>,
    private val searchQuery: MutableState<String>,
    private val filteredEmployees: MutableState<List<Employee>>,
    private val isStoreOwner: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val navController: NavController,
) {
    /**
     * Must be called from a composable context; a new click listener object is created on every
     * recomposition.
     */
    @Composable
    operator fun invoke() {
        TextButton(onClick = object : Function0<Unit> {
            override fun invoke() {
                // The state holders themselves are passed, not their values, so
                // executePendingAction sees pendingAction and actionEmployee as they are at click
                // time.
                executePendingAction(
                    coroutineScope,
                    actionEmployee,
                    pendingAction,
                    employeeRepository,
                    snackbarHostState,
                    isLoading,
                    employees,
                    searchQuery,
                    filteredEmployees,
                    isStoreOwner,
                    errorMessage,
                    navController,
                )
            }
        }, content = executeButtonLabel)
    }
}
