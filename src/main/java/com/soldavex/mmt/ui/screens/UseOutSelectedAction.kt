/*
 * Marks the selected history records as used up. It collects their item ids at tap time, sends one
 * USEOUT batch request from a coroutine in the supplied scope, and only when the result succeeds
 * with error code "200" passes the shared list, total and select-all holders to loadHistory with
 * the stored code.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.soldavex.mmt.model.GoodsHistoryVo
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UseOutSelectedAction(
    private val historyRecords: SnapshotStateList<GoodsHistoryVo>,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val code: String,
    private val totalState: MutableState<Int>,
    private val isAllSelectedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The ids are taken before launching, so later selection changes cannot alter the request.
        // For example, with three records where only the second is selected, one id is sent.
        val selectedItems = historyRecords.filter { it.isSelected }
        val itemIds = selectedItems.map { it.itemId }

        // The tap handler returns immediately; the repository call and reload happen
        // asynchronously in coroutineScope.
        coroutineScope.launch {
            goodsRepository.operateGoodsBatch(itemIds, GoodsStatusType.USEOUT)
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
