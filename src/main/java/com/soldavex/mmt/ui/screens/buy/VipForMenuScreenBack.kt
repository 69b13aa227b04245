/*
 * Pops the back stack, and does nothing when no navigation controller is given.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.navigation.NavController

internal class VipForMenuScreenBack(
    private val navController: NavController?
) : () -> kotlin.Unit {
    override fun invoke() {
        navController?.popBackStack()
    }
}
