package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

/** Selects a rule type and clears every input that belongs to the previous type. */
internal class SelectTypeAction(
    private val type: ForwardRuleType,
    private val selectedType: MutableState<ForwardRuleType>,
    private val selectedDays: MutableState<Int?>,
    private val selectedPercent: MutableState<Int?>,
    private val customDaysText: MutableState<String>,
    private val customDaysError: MutableState<String?>
) : () -> Unit {
    /**
     * Runs even when the same type is picked again, so reselecting it still discards the chosen
     * days, percent and custom text.
     */
    override fun invoke() {
        selectedType.value = type
        selectedDays.value = null
        selectedPercent.value = null
        customDaysText.value = ""
        customDaysError.value = null
    }
}
