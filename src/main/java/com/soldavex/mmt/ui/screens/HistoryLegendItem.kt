/*
 * Draws LegendSection; the LazyItemScope receiver lets it serve as a lazy list item.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object HistoryLegendItem {
    @Composable
    fun LazyItemScope.Content() {
        LegendSection()
    }
}
