/*
 * Callback taking an Int that records it in the shared storeCount state and then passes all eleven
 * held values to calcPrice, with that state among them.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class StoreCountChanged(private val storeCount: MutableState<Int>, private val coroutineScope: CoroutineScope, private val errorMessage: MutableState<String?>, private val isLoading: MutableState<Boolean>, private val vipRepository: VipRepository, private val selectedUsers: MutableState<Int>, private val selectedYears: MutableState<Int>, private val isExportEnabled: MutableState<Boolean>, private val payableTotal: MutableState<Float>, private val originalTotal: MutableState<Float>, private val discount: MutableState<Float>) : (Int) -> Unit {
    override fun invoke(count: Int) {
        // No range check is done here, so any Int, including 0 or a negative count, is stored as
        // given before calcPrice is called with the same state object.
        storeCount.value = count
        calcPrice(coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
    }
}
