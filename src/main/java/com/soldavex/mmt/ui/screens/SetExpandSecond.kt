/*
 * Callback that copies the requested open state into the second dropdown's shared expanded flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class SetExpandSecond(
    private val expandSecond: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        expandSecond.value = expanded
    }
}
