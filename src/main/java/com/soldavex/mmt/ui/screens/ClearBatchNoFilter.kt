/*
 * Hides the batch-number filter by setting its shared flag to false, without touching any
 * selection.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ClearBatchNoFilter(
    private val showFilterBatchNo: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterBatchNo.value = false
    }
}
