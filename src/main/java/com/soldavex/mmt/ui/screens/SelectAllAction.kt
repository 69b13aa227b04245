/*
 * Select-all handler that stores the new state, increments a trigger counter, then sets isSelected
 * on every item of the current goodsList to match. The items are changed in place and the list
 * object itself is not replaced, so the counter is the only state change that observers see.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.soldavex.mmt.viewmodel.ProductListUiState

internal class SelectAllAction(
    private val isAllSelected: MutableState<Boolean>,
    private val selectionUpdateTrigger: MutableIntState,
    private val uiState: State<ProductListUiState>,
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        isAllSelected.value = selected
        // Bumped so that observers see the in-place selection change below.
        selectionUpdateTrigger.intValue++
        uiState.value.goodsList.forEach { it.isSelected = isAllSelected.value }
    }
}
