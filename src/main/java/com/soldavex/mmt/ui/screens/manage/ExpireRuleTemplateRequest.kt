/*
 * Applies a period template through the repository, then either pops back to the expire_rule
 * screen or stores an error message, keeping isLoading true throughout.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.soldavex.mmt.repository.StoreConfigRepository

internal suspend fun requestPeriodTemplate(
    repository: StoreConfigRepository,
    templateId: String,
    isLoading: MutableState<Boolean>,
    controller: NavController,
    errorMessage: MutableState<String?>,
) {
    isLoading.value = true
    try {
        val result = repository.usePeriodTemplate(templateId)
        result.onSuccess { response ->
            if (response.errorCode == "200") {
                // With inclusive set to false, expire_rule itself stays on the stack and becomes
                // the visible screen.
                controller.popBackStack("expire_rule", inclusive = false)
            } else {
                errorMessage.value = response.msg
            }
        }
        // A failed Result skips onSuccess and leaves its exception here.
        result.exceptionOrNull()?.let { throwable ->
            errorMessage.value = throwable.message ?: "网络请求失败"
        }
    } catch (error: Exception) {
        errorMessage.value = error.message ?: "未知错误"
    } finally {
        isLoading.value = false
    }
}
