/*
 * Callback that stores the requested expanded flag in the shared minute-menu state, which opens or
 * closes that menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class DateTimePickerMinuteExpandSetter(private val expandMinute: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        expandMinute.value = value
    }
}
