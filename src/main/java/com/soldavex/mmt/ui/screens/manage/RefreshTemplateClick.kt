/*
 * A click handler object that sets the loading and error states at once, then runs a
 * TemplateDetailsLoader in the given coroutine scope, which fills the rules and title states and
 * clears loading when it finishes.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import com.soldavex.mmt.model.PeriodConfigItem
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RefreshTemplateClick(
    private val coroutineScope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val storeRepository: StoreConfigRepository,
    private val templateId: String,
    private val templateRules: MutableState<List<PeriodConfigItem>>,
    private val templateTitle: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // These are set before the launch so the UI shows loading and drops any stale error right
        // away; the loader's finally block resets loading.
        isLoading.value = true
        errorMessage.value = null
        coroutineScope.launch {
            TemplateDetailsLoader(
                storeRepository = storeRepository,
                templateId = templateId,
                templateRules = templateRules,
                templateTitle = templateTitle,
                errorMessage = errorMessage,
                isLoading = isLoading,
            )()
        }
    }
}
