/*
 * Navigates to the scan-code screen in "add" mode. It uses the ML route when
 * SystemUtils.isAndroid() is true and the HW route otherwise.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.SystemUtils

private class ScanCodeNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        if (SystemUtils.isAndroid()) {
            navController.navigate(Routes.genScanCodeMLRoute("add"))
        } else {
            navController.navigate(Routes.genScanCodeHWRoute("add"))
        }
    }
}
