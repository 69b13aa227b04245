/*
 * Turns an export on/off switch into a (Boolean) -> Unit callback: it writes the new flag to
 * isOpenExportState, then passes the store id and every price-related state holder to calcPrice.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

// 导出开关：切换后更新导出状态并重新试算价格
private class VipUpgradeExportToggle(
    private val isOpenExportState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val vipRepository: VipRepository,
    private val curStoreId: String,
    private val selectedUsersState: MutableState<Int>,
    private val isExportEnabledState: MutableState<Boolean>,
    private val payableTotalState: MutableState<Float>,
    private val originalTotalState: MutableState<Float>,
    private val discountState: MutableState<Float>
) : (Boolean) -> Unit {
    override fun invoke(isOpen: Boolean) {
        // 更新本地导出状态，并请求最新试算结果
        isOpenExportState.value = isOpen
        // This call comes after the assignment, so calcPrice receives isOpenExportState already
        // holding isOpen.
        calcPrice(
            coroutineScope, vipRepository, curStoreId,
            selectedUsersState, isExportEnabledState, isOpenExportState, payableTotalState,
            originalTotalState, discountState
        )
    }
}
