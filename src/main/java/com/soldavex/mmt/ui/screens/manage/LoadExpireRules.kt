/*
 * Suspending loader that fetches the period configuration list and writes it, mapped to ExpireRule
 * values, into caller-owned Compose state; isLoading goes true at the start and back to false on
 * every path shown.
 */
package com.soldavex.mmt.ui.screens.manage

import com.soldavex.mmt.repository.StoreConfigRepository

internal suspend fun loadExpireRules(
    storeConfig: StoreConfigRepository,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    expireRules: androidx.compose.runtime.MutableState<List<ExpireRule>>,
    errorMessage: androidx.compose.runtime.MutableState<String?>
) {
    try {
        isLoading.value = true
        val result = storeConfig.getPeriodConfigList()
        result.onSuccess { response ->
            val data = response.data
            // A 200 code with null data counts as a failure, so the list is only replaced when
            // both conditions hold.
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
                // Earlier error text is never cleared here; an empty msg falls back to the fixed
                // text.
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
