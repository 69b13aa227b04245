/*
 * Builds the location filter as lazy-list item content: a dropdown field showing the chosen shelf,
 * whose show callback sets the shared location flag to true so the picker can open.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.soldavex.mmt.viewmodel.ProductListViewModel

/**
 * The remember call is keyed on the flag object, so the same ShowLocationFilter survives
 * recomposition; isAll holds only while the selected shelf equals the view model's ALL_LOCATION
 * value.
 */
internal fun LocationFilterItem(
    showFilterLocation: MutableState<Boolean>,
    viewModel: ProductListViewModel,
    selectedShelf: State<String>
): @Composable LazyItemScope.() -> Unit = {
    FilterDropdown(
        selectedValue = selectedShelf.value,
        onShowDropdown = remember(showFilterLocation) { ShowLocationFilter(showFilterLocation) },
        modifier = Modifier.width(80.dp),
        isAll = selectedShelf.value == viewModel.ALL_LOCATION
    )
}
