/*
 * Parameterless callback bound to one fixed users value. It copies that value into the shared
 * selectedUsers state and then passes the state with the other held values to calcPrice.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

internal class UsersSelected(private val users: Int, private val selectedUsers: MutableState<Int>, private val coroutineScope: CoroutineScope, private val errorMessage: MutableState<String?>, private val isLoading: MutableState<Boolean>, private val vipRepository: VipRepository, private val storeCount: MutableState<Int>, private val selectedYears: MutableState<Int>, private val isExportEnabled: MutableState<Boolean>, private val payableTotal: MutableState<Float>, private val originalTotal: MutableState<Float>, private val discount: MutableState<Float>) : () -> Unit {
    override fun invoke() {
        // The value comes from the constructor, so each option needs its own instance. An instance
        // built with users = 5 always sets selectedUsers to 5, and then calcPrice runs.
        selectedUsers.value = users
        calcPrice(coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
    }
}
