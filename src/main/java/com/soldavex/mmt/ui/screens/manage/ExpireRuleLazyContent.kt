/*
 * Fills a lazy list with expire rules, picking one of three states from shared mutable state:
 * loading, error, or the rule list. The state is read each time the instance is invoked with a
 * list scope, so the same object renders whichever state is current. The error branch receives the
 * same state holders and coroutine scope, so it can change what the next invocation shows.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope

internal class ExpireRuleLazyContent(
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val coroutineScope: CoroutineScope,
    private val storeConfig: StoreConfigRepository,
    private val expireRules: MutableState<List<ExpireRule>>,
    private val navController: NavController,
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        // Branch order matters: loading wins over an error, so an error shows only once loading is
        // false.
        when {
            isLoading.value -> {
                LazyColumn.item { loadingContent() }
            }
            errorMessage.value != null -> {
                LazyColumn.item {
                    ExpireRuleErrorContent(
                        errorMessage = errorMessage,
                        coroutineScope = coroutineScope,
                        isLoading = isLoading,
                        storeConfig = storeConfig,
                        expireRules = expireRules
                    )
                }
            }
            else -> {
                LazyColumn.item {
                    ExpireRuleHeaderContent(expireRules = expireRules)
                }
                // Indexes start at zero, so the first rule is shown as 1.
                LazyColumn.itemsIndexed(expireRules.value) { index, rule ->
                    ExpireRuleItem(
                        index = index + 1,
                        rule = rule,
                        onSettingsClick = expireRuleAction(navController, rule),
                        onDeleteClick = expireRuleDefaultAction
                    )
                }
                // Footer and bottom items come after every rule, even when the list is empty.
                LazyColumn.item { footerContent() }
                LazyColumn.item { bottomContent() }
            }
        }
    }
}
