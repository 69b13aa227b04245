/*
 * Callback that opens the settings menu by setting its shared visibility state to true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowSettingsMenuAction(

    private val showSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSettingsMenuState.value = true

    }
}
