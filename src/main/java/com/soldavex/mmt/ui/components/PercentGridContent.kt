/*
 * Fills a lazy grid with one chip per percentage option, labelled like "25%", and writes the
 * tapped value into the shared selectedPercent state.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState

internal class PercentGridContent(
    private val percentOptions: List<Int>,
    private val selectedPercent: MutableState<Int?>
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        scope.items(percentOptions) { percent ->
            val selected = selectedPercent.value == percent
            OptionChip(
                label = "$percent%",
                selected = selected,
                onClick = { selectedPercent.value = percent }
            )
        }
    }
}
