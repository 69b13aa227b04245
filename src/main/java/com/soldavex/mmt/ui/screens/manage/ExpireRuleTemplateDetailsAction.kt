/*
 * Packages a template request as a no-argument function value: invoking it launches a coroutine in
 * the supplied scope, which passes the repository, template id, loading and error states and
 * NavController to requestPeriodTemplate.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Action: 在协程作用域中执行模板操作
 */
class ExpireRuleTemplateDetailsAction(
    private val coroutineScope: CoroutineScope,
    private val storeRepository: StoreConfigRepository,
    private val templateId: String,
    private val isLoading: MutableState<Boolean>,
    private val navController: NavController,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        launchTemplateLoad()
    }

    private fun launchTemplateLoad() {
        // Each invoke launches a separate coroutine tied to coroutineScope, and nothing here stops
        // a new one while an earlier request is still running.
        coroutineScope.launch {
            requestPeriodTemplate(storeRepository, templateId, isLoading, navController, errorMessage)
        }
    }
}
