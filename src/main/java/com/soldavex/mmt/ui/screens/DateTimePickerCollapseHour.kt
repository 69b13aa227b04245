/*
 * Callback that closes the hour dropdown by setting its shared expanded flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class DateTimePickerCollapseHour(private val expandHour: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        expandHour.value = false
    }
}
