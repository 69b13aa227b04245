/*
 * Callback that collapses the minute dropdown by writing false to its shared expanded flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class CloseMinuteMenu(
    private val expandMinute: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandMinute.value = false
    }
}
