package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyListState

private fun lastVisibleItemIndex(listState: LazyListState): () -> Int? {
    // Null when no items are laid out, for example when the list is empty.
    return { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
}
