/*
 * Click callback for one minute item: stores its list index as the selected minute, then closes
 * the menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectMinuteAction(
    private val index: Int,
    private val minute: MutableIntState,
    private val expandMinute: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        minute.intValue = index
        expandMinute.value = false
    }
}
