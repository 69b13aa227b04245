/*
 * Callback that hands the shared clear state, context and view model to clearGoods with the USEOUT
 * status, matching ClearDiscardAction except for the status.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.viewmodel.ProductListViewModel
import kotlinx.coroutines.CoroutineScope

// 帮助类
internal class ClearUseOutAction(

    private val clearRangeState: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val isClearingExpiredMineState: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: ProductListViewModel,
    private val showClearExpiredMineDialogState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // A blank range falls back to "mine", so only a stored non-blank value such as "all"
        // changes the range passed on.
        val range = clearRangeState.value.ifBlank { "mine" }
        clearGoods(
            coroutineScope, isClearingExpiredMineState, context, viewModel,
            showClearExpiredMineDialogState, GoodsStatusType.USEOUT, range
        )
    }
}
