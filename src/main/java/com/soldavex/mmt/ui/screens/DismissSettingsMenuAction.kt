/*
 * Callback that closes the settings menu by setting its visibility state to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissSettingsMenuAction(

    private val showSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSettingsMenuState.value = false
    }
}
