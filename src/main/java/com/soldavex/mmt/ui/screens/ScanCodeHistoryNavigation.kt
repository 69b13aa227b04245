/*
 * Opens the scanner screen in history mode, choosing the scanner route by platform.
 */
package com.soldavex.mmt.ui.screens

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.utils.SystemUtils

private class ScanCodeHistoryNavigation(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Both branches pass the same "history" argument. Only the generated route differs,
        // depending on SystemUtils.isAndroid().
        if (SystemUtils.isAndroid()) {
            navController.navigate(Routes.genScanCodeMLRoute("history"))
        } else {
            navController.navigate(Routes.genScanCodeHWRoute("history"))
        }
    }
}
