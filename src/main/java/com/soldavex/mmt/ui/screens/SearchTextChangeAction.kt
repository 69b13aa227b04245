/*
 * String callback that forwards each edited search text to the view model unchanged.
 */
package com.soldavex.mmt.ui.screens

import com.soldavex.mmt.viewmodel.ProductListViewModel

internal class SearchTextChangeAction(

    private val viewModel: ProductListViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.updateSearchText(it)
    }
}
