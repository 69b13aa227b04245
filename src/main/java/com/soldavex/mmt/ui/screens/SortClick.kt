/*
 * Handles a tap on a table column header: tapping a new column makes it the sort key, and tapping
 * the current column flips the sort direction.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.viewmodel.ProductListViewModel

/*
Table sort
* */
class SortClick(
    private val index: Int,
    private val viewModel: ProductListViewModel,
    private val sortKey: MutableIntState,
    private val sortWay: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Switching columns keeps the previous direction; with key 2, tapping 2 toggles direction,
        // while tapping 3 sets key 3 unchanged direction.
        if (sortKey.intValue != index) {
            sortKey.intValue = index
        } else {
            sortWay.value = !sortWay.value
        }
        // The view model always receives the updated key and direction.
        viewModel.updateSelectedSort(sortKey.intValue, sortWay.value)
    }
}
