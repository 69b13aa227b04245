/*
 * Callback that opens the scan screen with a single space as its mode argument.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.SystemUtils

internal class ScanBlankAction(

    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // ML route when SystemUtils reports Android, HW route otherwise.
        if (SystemUtils.isAndroid()) {
            navController.navigate(Routes.genScanCodeMLRoute(" "))
        } else {
            navController.navigate(Routes.genScanCodeHWRoute(" "))
        }
    }
}
