/*
 * Loads one template's rules into Compose state from the repository's Result-wrapped response,
 * handling server-reported errors, failed results and thrown exceptions, each of which writes its
 * own message.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.PeriodConfigItem
import com.soldavex.mmt.repository.StoreConfigRepository

// Fetches a template's rules and title; failures end up in errorMessage and loading is always cleared.
class TemplateDetailsLoader(
    private val storeRepository: StoreConfigRepository,
    private val templateId: String,
    private val templateRules: MutableState<List<PeriodConfigItem>>,
    private val templateTitle: MutableState<String>,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val response = storeRepository.getPeriodTemplateDetails(templateId)
            response.getOrNull()?.let { body ->
                if (body.errorCode == "200") {
                    templateRules.value = body.data
                    // The title comes from the first rule, so an empty rule list falls back to a
                    // fixed default title.
                    templateTitle.value = body.data.firstOrNull()?.title ?: "模板详情"
                    errorMessage.value = null
                } else {
                    errorMessage.value = body.message
                }
            }
            response.exceptionOrNull()?.let { throwable ->
                errorMessage.value = throwable.message ?: "网络请求失败"
            }
        } catch (throwable: Exception) {
            errorMessage.value = throwable.message ?: "未知错误"
        } finally {
            isLoading.value = false
        }
    }
}
