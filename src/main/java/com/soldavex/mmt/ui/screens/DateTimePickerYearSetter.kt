/*
 * Callback that writes a chosen year into the shared year state read at confirm.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState

internal class DateTimePickerYearSetter(private val year: MutableIntState) : (Int) -> Unit {
    override fun invoke(value: Int) {
        year.intValue = value
    }
}
