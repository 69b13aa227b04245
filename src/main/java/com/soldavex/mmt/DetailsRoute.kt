/*
 * Composable route handler that reads the goods id from a navigation back-stack entry and passes
 * it, with the controller, to DetailsScreen.
 */
package com.soldavex.mmt

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.soldavex.mmt.ui.screens.DetailsScreen

class DetailsRoute(val navController: NavHostController) {
    @Composable
    operator fun invoke(navBackStackEntry: NavBackStackEntry) {
        // A null arguments bundle or a missing "goodsId" key yields an empty string.
        val id = navBackStackEntry.arguments?.getString("goodsId")?:""
        DetailsScreen(navController,id)
    }
}
