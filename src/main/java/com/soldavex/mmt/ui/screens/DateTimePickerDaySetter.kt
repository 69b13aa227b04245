/*
 * Callback that writes a chosen day value into the shared day state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState

internal class DateTimePickerDaySetter(private val day: MutableIntState) : (Int) -> Unit {
    override fun invoke(value: Int) {
        day.intValue = value
    }
}
