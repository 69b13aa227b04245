/*
 * Click handler that resets the period range to two empty strings on the view model, then hides
 * the period filter.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class ClearPeriodAction(
    private val viewModel: ProductListViewModel,
    private val showFilterPeriod: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        viewModel.updatePeriodRange("", "")
        showFilterPeriod.value = false
    }
}
