/*
 * Holds one fixed users count and, when invoked as a no-argument callback, writes that count into
 * selectedUsersState, then passes the store id and all the shared state holders to calcPrice.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

// 选择用户数：更新选中数量并重新试算价格
private class VipUpgradeUsersSelected(
    private val users: Int,
    private val selectedUsersState: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val vipRepository: VipRepository,
    private val curStoreId: String,
    private val isExportEnabledState: MutableState<Boolean>,
    private val isOpenExportState: MutableState<Boolean>,
    private val payableTotalState: MutableState<Float>,
    private val originalTotalState: MutableState<Float>,
    private val discountState: MutableState<Float>
) : () -> Unit {
    override fun invoke() {
        // There is no equality check, so choosing the current count again still reruns calcPrice.
        selectedUsersState.value = users
        // selectedUsersState already holds users here, so calcPrice sees the new count.
        calcPrice(
            coroutineScope, vipRepository, curStoreId,
            selectedUsersState, isExportEnabledState, isOpenExportState, payableTotalState,
            originalTotalState, discountState
        )
    }
}
