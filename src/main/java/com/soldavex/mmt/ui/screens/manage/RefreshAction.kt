/*
 * Non-suspending counterpart of loadExpireRules for click handlers: it raises isLoading and clears
 * errorMessage synchronously, then launches the same fetch-and-map in the caller's scope, so stale
 * error text is wiped before each request.
 */
package com.soldavex.mmt.ui.screens.manage

import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 刷新数据
 */
internal fun RefreshAction(
    coroutineScope: CoroutineScope,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    storeConfig: StoreConfigRepository,
    expireRules: androidx.compose.runtime.MutableState<List<ExpireRule>>
) {
    // Both flags are set before launch so the UI reflects the refresh immediately, even before the
    // coroutine starts running.
    isLoading.value = true
    errorMessage.value = null
    coroutineScope.launch {
        try {
            val result = storeConfig.getPeriodConfigList()
            result.onSuccess { response ->
                val data = response.data
                // Example: errorCode 200 with null data goes to the else branch and, with an empty
                // msg, shows the default failure text.
                if (response.errorCode == "200" && data != null) {
                    expireRules.value = data.map { rule ->
                        ExpireRule(
                            id = rule.id,
                            minDays = rule.begin,
                            maxDays = rule.end,
                            reminderDays = rule.lingqi,
                            offShelfDays = rule.xiajia,
                            title = rule.title
                        )
                    }
                } else {
                    errorMessage.value = response.msg.ifEmpty { "获取数据失败" }
                }
                isLoading.value = false
            }.onFailure { exception ->
                errorMessage.value = exception.message ?: "网络请求失败"
                isLoading.value = false
            }
        } catch (e: Exception) {
            errorMessage.value = e.message ?: "未知错误"
            isLoading.value = false
        }
    }
}
