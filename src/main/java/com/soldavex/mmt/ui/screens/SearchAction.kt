/*
 * Callback that asks the view model to run a search.
 */
package com.soldavex.mmt.ui.screens

import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class SearchAction(

    private val viewModel: ProductListViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.search()
    }
}
