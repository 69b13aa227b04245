/*
 * Deletes the ticked history records. Invoking it collects the item ids of the selected entries
 * and launches DeleteGoodsBatchAction as the coroutine body in the given scope. The action is
 * handed the same record list, code and state holders that this class received.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.soldavex.mmt.model.GoodsHistoryVo
import com.soldavex.mmt.repository.GoodsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectedRecordsAction(
    private val historyRecords: SnapshotStateList<GoodsHistoryVo>,
    private val coroutineScope: CoroutineScope,
    private val goodsRepository: GoodsRepository,
    private val code: String,
    private val total: MutableState<Int>,
    private val isAllSelected: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The ids are copied before launching, so later selection changes do not alter the batch.
        // With nothing selected, an empty list is still passed on.
        val selectedIds = historyRecords
            .filter { it.isSelected }
            .map { it.itemId }
            .toList()

        // DeleteGoodsBatchAction receives the same scope, list, total and 全选 state.
        coroutineScope.launch(
            block = DeleteGoodsBatchAction(
                goodsRepository = goodsRepository,
                ids = selectedIds,
                code = code,
                coroutineScope = coroutineScope,
                historyRecords = historyRecords,
                totalState = total,
                isAllSelectedState = isAllSelected,
            )
        )
    }
}
