/*
 * Callback that stores the requested expanded flag in the shared hour-menu state, which opens or
 * closes that menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class DateTimePickerExpandHourSetter(private val expandHour: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        expandHour.value = value
    }
}
