/*
 * Runs a batch delete of the given item ids through the repository. When the response carries
 * error code "200", it passes the stored list, total and select-all state holders to loadHistory
 * along with the stored code.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.soldavex.mmt.model.GoodsHistoryVo
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope

internal class DeleteGoodsBatchAction(
    private val goodsRepository: GoodsRepository,
    private val ids: List<String>,
    private val code: String,
    private val coroutineScope: CoroutineScope,
    private val historyRecords: SnapshotStateList<GoodsHistoryVo>,
    private val totalState: MutableState<Int>,
    private val isAllSelectedState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs inside the caller's coroutine instead of launching its own. A non-success result or
        // any other error code ends here with nothing further done.
        goodsRepository.operateGoodsBatch(ids, GoodsStatusType.DELETE)
            .onSuccess { response ->
                if (response.errorCode == "200") {
                    loadHistory(coroutineScope, goodsRepository, historyRecords, totalState, isAllSelectedState, code)
                }
            }
    }
}
