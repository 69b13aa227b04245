/*
 * Fills a lazy grid with one chip per day option and stores the tapped day in the shared
 * selectedDays state, which decides the highlighted chip.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState

internal class DayGridContent(
    private val dayOptions: List<Int>,
    private val selectedDays: MutableState<Int?>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.items(dayOptions) { day ->
            val selected = selectedDays.value == day
            OptionChip(
                label = "${day}天",
                selected = selected,
                onClick = { selectedDays.value = day }
            )
        }
    }
}
