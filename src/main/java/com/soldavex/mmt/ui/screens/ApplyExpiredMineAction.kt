/*
 * Callback that scopes expired-goods clearing to "mine", closes the settings menu, filters the
 * list for one employee and opens the clear-expired dialog.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.Employee
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class ApplyExpiredMineAction(

    private val viewModel: ProductListViewModel,
    private val clearRangeState: MutableState<String>,
    private val showSettingsMenuState: MutableState<Boolean>,
    private val listEmployeeState: MutableState<List<Employee>>,
    private val showClearExpiredMineDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        clearRangeState.value = "mine"
        showSettingsMenuState.value = false
        // Uses the list's second entry; with fewer than two entries getOrNull returns null and
        // ALL_EMPLOYEE is used instead.
        val user = listEmployeeState.value.getOrNull(1)
            ?: viewModel.ALL_EMPLOYEE
        viewModel.applyExpiredMineFilters(user)
        showClearExpiredMineDialogState.value = true
    }
}
