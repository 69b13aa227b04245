/*
 * Packages a store-info load as a no-argument function value: the constructor captures a coroutine
 * scope, a repository, a nullable store id and several Compose MutableState holders, and each call
 * hands them unchanged to loadStoreInfo.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import kotlinx.coroutines.CoroutineScope

class LoadStoreInfoAction(
    private val coroutineScope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val vipRepository: VipRepository,
    private val curStoreId: String?,
    private val remainDays: MutableState<Int>,
    private val isExportEnabled: MutableState<Boolean>,
    private val maxEmployeeCount: MutableState<Int>,
    private val joinEmployeeCount: MutableState<Int>,
    private val isOpenExport: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Every invocation passes the same MutableState objects it was built with, not copies, and
        // forwards curStoreId even when it is null.
        loadStoreInfo(
            coroutineScope,
            isLoading,
            errorMessage,
            vipRepository,
            curStoreId,
            remainDays,
            isExportEnabled,
            maxEmployeeCount,
            joinEmployeeCount,
            isOpenExport
        )
    }
}
