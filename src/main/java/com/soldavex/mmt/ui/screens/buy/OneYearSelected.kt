/*
 * Parameterless callback that sets the shared selectedYears state to one and then passes that
 * state, together with the ten other values it holds, to calcPrice.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class OneYearSelected(private val selectedYears: MutableState<Int>, private val coroutineScope: CoroutineScope, private val errorMessage: MutableState<String?>, private val isLoading: MutableState<Boolean>, private val vipRepository: VipRepository, private val selectedUsers: MutableState<Int>, private val storeCount: MutableState<Int>, private val isExportEnabled: MutableState<Boolean>, private val payableTotal: MutableState<Float>, private val originalTotal: MutableState<Float>, private val discount: MutableState<Float>) : () -> Unit {
    override fun invoke() {
        // A constant is assigned instead of a toggle, so repeated invocations leave the value at 1
        // but still call calcPrice each time.
        selectedYears.value = 1
        calcPrice(coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
    }
}
