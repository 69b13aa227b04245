package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class EditLocationAction(
    private val navController: NavController,
    private val location: LocationItem
) : Function0<Unit> {
    /**
     * The route carries id and name as two path segments, id first.
     */
    override fun invoke() = navController.navigate("location_edit/${location.id}/${location.name}")
}
