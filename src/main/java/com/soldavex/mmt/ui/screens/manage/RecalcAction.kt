/*
 * Starts a recalculation on the repository in the given scope, raising isLoading before launch and
 * lowering it when the result arrives; only failures write errorMessage, and the rule list is not
 * reloaded.
 */
package com.soldavex.mmt.ui.screens.manage

import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 数据校准
 */
internal fun RecalcAction(
    coroutineScope: CoroutineScope,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    storeConfig: StoreConfigRepository,
    errorMessage: androidx.compose.runtime.MutableState<String?>
) {
    isLoading.value = true
    coroutineScope.launch {
        val result = storeConfig.recalcNearAndOffDay()
        result.onSuccess { response ->
            if (response.errorCode != "200") {
                // A non-200 code is treated as a failure even though the call itself succeeded.
                errorMessage.value = response.msg.ifEmpty { "数据校准失败" }
            }
            isLoading.value = false
        }.onFailure { exception ->
            errorMessage.value = exception.message ?: "网络请求失败"
            isLoading.value = false
        }
    }
}
