/*
 * Passes the chosen shelf to updateSelectedShelf, then hides the location filter, so picking a
 * shelf also closes that filter.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class SelectShelfAction(
    private val viewModel: ProductListViewModel,
    private val showFilterLocation: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(shelf: String) {
        viewModel.updateSelectedShelf(shelf)
        showFilterLocation.value = false
    }
}
