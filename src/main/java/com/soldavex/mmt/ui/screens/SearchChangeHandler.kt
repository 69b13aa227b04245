/*
 * Routes each new query from a text-change callback into applyFilter, together with the stored
 * query, full list and filtered list states.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** Filters the employee list with the changed search query. */
internal class SearchChangeHandler(
    private val searchQuery: MutableState<String>,
    private val employees: MutableState<List<Employee>>,
    private val filteredEmployees: MutableState<List<Employee>>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        applyFilter(searchQuery, employees, filteredEmployees, query)
    }
}
