/*
 * Handles a picked employee by passing it to the view model's employee selection, then setting the
 * employee filter flag to false so the filter hides.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class EmployeeSelected(
    private val viewModel: ProductListViewModel,
    private val showFilterEmployee: MutableState<Boolean>
) : (Employee) -> Unit {
    override fun invoke(it: Employee) {
        viewModel.updateSelectedEmployee(it)
        showFilterEmployee.value = false
    }
}
