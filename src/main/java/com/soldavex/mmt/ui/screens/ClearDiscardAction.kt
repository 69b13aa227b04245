/*
 * Callback that runs the shared clearGoods routine with the DISCARD status, using the range that
 * ApplyExpiredAllAction or ApplyExpiredMineAction wrote into the shared state.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

// 帮助类
internal class ClearDiscardAction(

    private val clearRangeState: MutableState<String>, private val coroutineScope: CoroutineScope,
    private val isClearingExpiredMineState: MutableState<Boolean>, private val context: Context,
    private val viewModel: ProductListViewModel,
    private val showClearExpiredMineDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // An empty or whitespace-only range such as "" or " " is treated as "mine", so clearGoods
        // always receives a non-blank range.
        val range = clearRangeState.value.ifBlank { "mine" }
        clearGoods(
            coroutineScope,
            isClearingExpiredMineState,
            context,
            viewModel,
            showClearExpiredMineDialogState,
            GoodsStatusType.DISCARD,
            range
        )
    }
}
