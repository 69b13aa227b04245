/*
 * Builds LazyColumn content with one ArchiveRecordItem per record and a footer after them. All
 * rows share one horizontal ScrollState, so they scroll sideways together.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.HistoryStoreGoodsItem

/**
 * 记录列表的 LazyColumn 内容
 */
internal class GoodsArchiveRecordsContent(
    private val recordsState: MutableState<List<HistoryStoreGoodsItem>>,
    private val hScrollState: ScrollState
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val records = recordsState.value
        // With key = null, items are keyed by their position.
        lazyColumn.items(
            count = records.size,
            key = null,
            contentType = { null }
        ) { index ->
            ArchiveRecordItem(
                item = records[index],
                scrollState = hScrollState
            )
        }

        // The footer is added after the records, so it shows even when the list is empty.
        lazyColumn.item(content = goodsArchiveFooterItem)
    }
}
