/*
 * Function object that navigates the held controller to the add route built from code.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes

internal class AddRouteNavigation(
    private val navController: NavController,
    private val code: String,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.genAddRoute(code))
    }
}
