/*
 * Fills a LazyColumn with a template's rules: the class works as a function on LazyListScope and
 * emits one TemplateRuleItem per rule.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.PeriodConfigItem

internal class ExpireRuleRulesListContent(
    private val templateRules: MutableState<List<PeriodConfigItem>>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Read on each invocation; an empty list adds no items.
        val rules = templateRules.value
        // Rules are numbered starting from 1.
        lazyColumn.itemsIndexed(rules) { index, rule ->
            TemplateRuleItem(
                index = index + 1,
                rule = rule,
                formatDaysOrPercentage = ::formatDaysOrPercentage,
            )
        }
    }
}
