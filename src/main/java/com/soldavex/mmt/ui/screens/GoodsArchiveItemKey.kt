/*
 * Turns a per-item key function into the index-based key lambda that lazy lists expect.
 */
package com.soldavex.mmt.ui.screens

import com.soldavex.mmt.model.HistoryStoreGoodsItem

/**
 * 计算列表项唯一 key（对应 items 的 key 参数）
 */
class GoodsArchiveItemKey(
    private val key: (HistoryStoreGoodsItem) -> Any,
    private val items: List<HistoryStoreGoodsItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // The index must be within items, or this throws.
        return key(items[index])
    }
}
