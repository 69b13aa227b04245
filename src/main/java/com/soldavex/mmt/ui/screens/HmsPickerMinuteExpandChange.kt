/*
 * Wraps writing the minute menu's expanded flag through setMinuteExpanded as a Boolean callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HmsPickerMinuteExpandChange(
    private val expandMinute: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setMinuteExpanded(expandMinute, value)
    }
}
