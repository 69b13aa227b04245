/*
 * Binds loadList's scope, repository and state holders at construction, so a UI event can rerun it
 * as a plain no-argument callback.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.VipOrderItem
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class OrderListReloadAction(
    private val coroutineScope: CoroutineScope,
    private val vipRepository: VipRepository,
    private val isLoading: MutableState<Boolean>,
    private val orders: MutableState<List<VipOrderItem>>,
    private val errorMessage: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Runs on every invocation; repeated taps call loadList again each time.
        loadList(coroutineScope, vipRepository, isLoading, orders, errorMessage)
    }
}
