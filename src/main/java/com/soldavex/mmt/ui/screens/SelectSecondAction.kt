/*
 * Click callback for one second item: stores its list index as the selected second, then closes
 * the menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectSecondAction(
    private val index: Int,
    private val second: MutableIntState,
    private val expandSecond: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        second.intValue = index
        expandSecond.value = false
    }
}
