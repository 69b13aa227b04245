/*
 * Callback that collapses the second dropdown by writing false to its shared expanded flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class CloseSecondMenu(
    private val expandSecond: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expandSecond.value = false
    }
}
