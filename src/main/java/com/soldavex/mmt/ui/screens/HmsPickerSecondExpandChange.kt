/*
 * Forwards each requested expanded value for the seconds menu directly to setSecondExpanded, as a
 * Boolean callback.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class HmsPickerSecondExpandChange(
    private val expandSecond: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        setSecondExpanded(expandSecond, value)
    }
}
