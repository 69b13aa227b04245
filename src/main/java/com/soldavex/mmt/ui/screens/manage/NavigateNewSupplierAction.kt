package com.soldavex.mmt.ui.screens.manage

import androidx.navigation.NavController

/**
 * Opens the supplier editor in create mode rather than edit mode.
 */
internal class NavigateNewSupplierAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Id 0 with a blank name opens the editor for a new supplier.
        navController.navigate("supplier_edit/0/ ")
    }
}
