/*
 * Keeps the select-all flag and every record's isSelected value in step when select-all is
 * toggled.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.soldavex.mmt.model.GoodsHistoryVo

/** 历史列表全选：更新全选状态并同步每条记录的选中状态。 */
internal class SelectAllRecordsAction(
    private val historyRecords: SnapshotStateList<GoodsHistoryVo>,
    private val isAllSelectedState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        // The flag is set first; with an empty list it is the only change.
        isAllSelectedState.value = selected
        val size = historyRecords.size
        for (index in 0 until size) {
            // Each element is replaced with a copy rather than mutated, so the snapshot list
            // records a write at every index and observers see it.
            historyRecords[index] = historyRecords[index].copy(isSelected = selected)
        }
    }
}
