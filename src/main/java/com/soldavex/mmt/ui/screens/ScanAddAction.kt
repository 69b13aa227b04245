/*
 * Callback that opens the scan screen in "add" mode.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.SystemUtils

internal class ScanAddAction(

    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // Picks the ML scan route when SystemUtils.isAndroid() is true and the HW route otherwise.
        if (SystemUtils.isAndroid()) {
            navController.navigate(Routes.genScanCodeMLRoute("add"))
        } else {
            navController.navigate(Routes.genScanCodeHWRoute("add"))
        }
    }
}
