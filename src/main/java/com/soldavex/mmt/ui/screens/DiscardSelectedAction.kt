/*
 * Discards the history records that are currently selected. It gathers their item ids, sends one
 * batch discard request from a coroutine in the supplied scope, and only on a success result
 * carrying error code "200" calls loadHistory with the same list and state holders.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.soldavex.mmt.model.GoodsHistoryVo
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DiscardSelectedAction(
    private val historyRecords: SnapshotStateList<GoodsHistoryVo>,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val code: String,
    private val totalState: MutableState<Int>,
    private val isAllSelectedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Ids are read synchronously before launching, so selection changes made while the request
        // is in flight do not change it. For example, records A (selected), B and C (selected)
        // send [A.itemId, C.itemId].
        val selectedItems = historyRecords.filter { it.isSelected }
        val itemIds = selectedItems.map { it.itemId }

        // invoke returns at once; the request and its follow-up run later in coroutineScope.
        coroutineScope.launch {
            goodsRepository.operateGoodsBatch(itemIds, GoodsStatusType.DISCARD)
                .onSuccess { response ->
                    if (response.errorCode == "200") {
                        loadHistory(
                            coroutineScope = coroutineScope,
                            goodsRepository = goodsRepository,
                            historyRecords = historyRecords,
                            totalState = totalState,
                            isAllSelectedState = isAllSelectedState,
                            code = code
                        )
                    }
                }
        }
    }
}
