/*
 * Builds the supplier filter as lazy-list item content: a dropdown field, 90 dp wide, showing the
 * chosen supplier, whose show callback sets the shared supplier flag to true.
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
 * The remember call is keyed on the flag object, so one ShowSupplierFilter is kept across
 * recompositions; isAll is true only while the selected supplier equals the view model's
 * ALL_SUPPLIER value.
 */
internal fun SupplierFilterItem(
    showFilterSupplier: MutableState<Boolean>,
    viewModel: ProductListViewModel,
    selectedSupplier: State<String>
): @Composable LazyItemScope.() -> Unit = {
    FilterDropdown(
        selectedValue = selectedSupplier.value,
        onShowDropdown = remember(showFilterSupplier) { ShowSupplierFilter(showFilterSupplier) },
        modifier = Modifier.width(90.dp),
        isAll = selectedSupplier.value == viewModel.ALL_SUPPLIER
    )
}
