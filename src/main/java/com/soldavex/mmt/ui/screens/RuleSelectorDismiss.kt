package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class RuleSelectorDismiss(
    private val isShowRuleSelector: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * Closing without a selection sends no rule to the repository.
     */
    override fun invoke() {
        setIsShowRuleSelector(isShowRuleSelector, false)
    }
}
