/*
 * Builds the days filter as lazy-list item content: a dropdown field showing the current days
 * selection, whose show callback raises the shared days flag so the caller can open its picker.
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
 * The remember call is keyed on the flag object, so one ShowDaysFilter is reused across
 * recompositions; isAll is true only while the selected text equals the view model's ALL_Days
 * value.
 */
internal fun DaysFilterItem(
    showFilterDays: MutableState<Boolean>,
    viewModel: ProductListViewModel,
    selectedDays: State<String>
): @Composable LazyItemScope.() -> Unit = {
    FilterDropdown(
        selectedValue = selectedDays.value,
        onShowDropdown = remember(showFilterDays) { ShowDaysFilter(showFilterDays) },
        modifier = Modifier.width(80.dp),
        isAll = selectedDays.value == viewModel.ALL_Days
    )
}
