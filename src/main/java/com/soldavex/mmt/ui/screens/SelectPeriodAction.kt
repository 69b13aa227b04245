/*
 * Forwards the chosen start and end strings to updatePeriodRange, then hides the period filter.
 * ClearPeriodAction makes the same call with two empty strings.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class SelectPeriodAction(
    private val viewModel: ProductListViewModel,
    private val showFilterPeriod: MutableState<Boolean>,
) : (String, String) -> Unit {
    override fun invoke(start: String, end: String) {
        viewModel.updatePeriodRange(start, end)
        showFilterPeriod.value = false
    }
}
