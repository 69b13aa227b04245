/*
 * File-private callback that closes the settings menu; nothing outside this file can construct it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

private class HideSettingsMenuAction(

    private val showSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSettingsMenuState.value = false

    }
}
