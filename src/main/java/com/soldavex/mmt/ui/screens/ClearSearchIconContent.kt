/*
 * Shows a clear icon button only while the search query is non-empty and wires its click to a
 * remembered ClearSearchHandler.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.soldavex.mmt.model.Employee

@Composable
internal fun ClearSearchIconContent(
    searchQuery: MutableState<String>,
    filteredEmployees: MutableState<List<Employee>>,
    employees: MutableState<List<Employee>>,
) {
    if (searchQuery.value.length > 0) {
        // Keyed on the three state holders, so recomposition reuses one handler instance.
        val onClick = remember(searchQuery, filteredEmployees, employees) {
            // The handler takes the full list before the filtered one, the reverse of this
            // function's parameter order.
            ClearSearchHandler(searchQuery, employees, filteredEmployees)
        }
        IconButton(
            onClick = onClick,
            content = { Icon(Icons.Default.Clear, contentDescription = "清除") },
        )
    }
}
