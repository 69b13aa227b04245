/*
 * Bundles a scope, repository and the search screen's error, query, loading and result states into
 * a value usable as a keyboard action callback of a text field. Each invoke forwards them to
 * searchEmployees; the query is passed as its MutableState, not as the text current at
 * construction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.InviteQueryUserVo
import com.soldavex.mmt.repository.EmployeeRepository
import kotlinx.coroutines.CoroutineScope

// Keyboard action of the search field: starts the employee search.
class SearchKeyboardAction(private val coroutineScope: CoroutineScope,
                           private val employeeRepository: EmployeeRepository,
                           private val errorMessage: MutableState<String?>,
                           private val searchQuery: MutableState<String>,
                           private val isLoading: MutableState<Boolean>,
                           private val searchResults: MutableState<List<InviteQueryUserVo>>) :
    Function1<KeyboardActionScope, Unit> {
    /**
     * The KeyboardActionScope argument is never used, so no default keyboard action is triggered
     * from here.
     */
    override fun invoke(keyboardScope: KeyboardActionScope) {
        // Every key press passes the same six captured values.
        searchEmployees(
            coroutineScope,
            employeeRepository,
            errorMessage,
            searchQuery,
            isLoading,
            searchResults
        )
    }
}
