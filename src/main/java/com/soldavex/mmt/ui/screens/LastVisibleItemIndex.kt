/*
 * Returns the index of the last item currently laid out in the list, or null when nothing is
 * visible.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal class LastVisibleItemIndex(
    private val listState: LazyListState,
) : () -> Int? {
    override fun invoke(): Int? {
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
