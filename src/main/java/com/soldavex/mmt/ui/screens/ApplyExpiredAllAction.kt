/*
 * Callback that widens expired-goods clearing to all employees, closes the settings menu, filters
 * the list accordingly and opens the clear-expired dialog.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class ApplyExpiredAllAction(

    private val viewModel: ProductListViewModel,
    private val clearRangeState: MutableState<String>,
    private val showSettingsMenuState: MutableState<Boolean>,
    private val showClearExpiredMineDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // ClearDiscardAction and ClearUseOutAction later read this value as their clear range.
        clearRangeState.value = "all"
        showSettingsMenuState.value = false
        viewModel.applyExpiredAllFilters()
        showClearExpiredMineDialogState.value = true
    }
}
