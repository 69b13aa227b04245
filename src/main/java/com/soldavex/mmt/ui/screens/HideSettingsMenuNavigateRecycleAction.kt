/*
 * Callback that closes the settings menu, then navigates to the "recycle" route; the menu state is
 * already false when navigation starts.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

internal class HideSettingsMenuNavigateRecycleAction(

    private val navController: NavController,
    private val showSettingsMenuState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSettingsMenuState.value = false
        navController.navigate("recycle")

    }
}
