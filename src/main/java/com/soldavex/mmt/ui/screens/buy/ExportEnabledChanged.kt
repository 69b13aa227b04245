/*
 * Callback taking a Boolean that records it in the shared isExportEnabled state and then passes
 * all eleven values it holds, including the scope, repository and every pricing state, to
 * calcPrice.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class ExportEnabledChanged(private val isExportEnabled: MutableState<Boolean>, private val coroutineScope: CoroutineScope, private val errorMessage: MutableState<String?>, private val isLoading: MutableState<Boolean>, private val vipRepository: VipRepository, private val selectedUsers: MutableState<Int>, private val storeCount: MutableState<Int>, private val selectedYears: MutableState<Int>, private val payableTotal: MutableState<Float>, private val originalTotal: MutableState<Float>, private val discount: MutableState<Float>) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // The write happens before the call, so calcPrice, which gets this same state object, can
        // read the new flag.
        isExportEnabled.value = checked
        calcPrice(coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
    }
}
