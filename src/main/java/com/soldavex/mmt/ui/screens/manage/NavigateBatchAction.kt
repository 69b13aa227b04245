/*
 * Navigates to the supplier_batch route when invoked, for example as a click handler.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

internal class NavigateBatchAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("supplier_batch")
    }
}
