/*
 * Input-change callback for the custom-days field. It stores the new text, then passes that same
 * string and the error state to validateCustomDays on every change.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

/**
 * 自定义天数输入框的输入回调：更新文本并重新校验。
 */
class SelectorForwardRuleCustomDaysInput(
    private val customDaysText: MutableState<String>,
    private val customDaysError: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        customDaysText.value = it
        validateCustomDays(customDaysError, it)
    }
}
