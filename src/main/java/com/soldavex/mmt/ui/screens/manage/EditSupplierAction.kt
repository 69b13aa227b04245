package com.soldavex.mmt.ui.screens.manage

import android.net.Uri
import androidx.navigation.NavController

/**
 * Opens the editor for this supplier, passing its id and name (encoded) as route segments.
 */
internal class EditSupplierAction(
    private val navController: NavController,
    private val supplier: SupplierItem,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("supplier_edit/${supplier.id}/${Uri.encode(supplier.name)}")
    }
}
