/*
 * Opens the batch location screen by navigating to its fixed route.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class NavigateToBatchAction(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() = navController.navigate("location_batch")
}
