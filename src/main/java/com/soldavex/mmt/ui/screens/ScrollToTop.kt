/*
 * Suspends while the list animates back to its first item, index 0.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
