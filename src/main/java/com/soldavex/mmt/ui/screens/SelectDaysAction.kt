/*
 * Passes the chosen day string to updateSelectedDays on the view model, then hides the days
 * filter.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class SelectDaysAction(
    private val viewModel: ProductListViewModel,
    private val showFilterDays: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(day: String) {
        viewModel.updateSelectedDays(day)
        showFilterDays.value = false
    }
}
