/*
 * Dismiss callback: invoking it sets the shared rule-selector flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class RuleSelectorDismiss(
    private val isShowRuleSelector: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isShowRuleSelector.value = false
    }
}
