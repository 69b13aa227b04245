/*
 * Callback that writes a chosen month into the shared month state read at confirm.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState

internal class DateTimePickerMonthSetter(private val month: MutableIntState) : (Int) -> Unit {
    override fun invoke(value: Int) {
        month.intValue = value
    }
}
