/*
 * Writes each new end-days text straight into its state, with no parsing or range check.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class ExpireRuleEditSetEndDays(
    private val endDays: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        endDays.value = value
    }
}
