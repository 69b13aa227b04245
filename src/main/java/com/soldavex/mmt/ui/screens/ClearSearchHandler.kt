/*
 * Clears the search through the filter path instead of only resetting the query text.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee

/** Clears the search by filtering with an empty query. */
internal class ClearSearchHandler(
    private val searchQuery: MutableState<String>,
    private val employees: MutableState<List<Employee>>,
    private val filteredEmployees: MutableState<List<Employee>>,
) : () -> Unit {
    override fun invoke() {
        // An empty query goes through applyFilter with the same three states a typed query uses.
        applyFilter(searchQuery, employees, filteredEmployees, "")
    }
}
