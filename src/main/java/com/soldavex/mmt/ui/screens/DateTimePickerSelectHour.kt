/*
 * Click handler for one hour item: it records the item's list index as the selected hour, then
 * closes the hour menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class DateTimePickerSelectHour(
    private val index: Int,
    private val hour: MutableIntState,
    private val expandHour: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        hour.intValue = index
        expandHour.value = false
    }
}
