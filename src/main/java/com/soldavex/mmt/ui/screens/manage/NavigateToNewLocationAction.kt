/*
 * Uses the same edit route as EditLocationAction, passing id 0 and a one-space name.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class NavigateToNewLocationAction(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() = navController.navigate("location_edit/0/ ")
}
