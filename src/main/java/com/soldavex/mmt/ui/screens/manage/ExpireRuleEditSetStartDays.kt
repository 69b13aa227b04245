/*
 * Writes each new start-days text straight into its state, with no parsing or range check.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.runtime.MutableState

internal class ExpireRuleEditSetStartDays(
    private val startDays: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        startDays.value = value
    }
}
