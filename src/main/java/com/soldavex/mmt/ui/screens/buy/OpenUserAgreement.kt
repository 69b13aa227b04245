/*
 * Parameterless callback that navigates to the route built from the encoded URL and the fixed
 * label 用户服务协议.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.navigation.NavController
import com.soldavex.mmt.navigation.Routes

internal class OpenUserAgreement(private val navController: NavController?, private val encodedUrl: String) : () -> Unit {
    override fun invoke() {
        // With a null navController the safe call skips navigation and nothing happens.
        navController?.navigate(Routes.genWebSiteRoute(encodedUrl, "用户服务协议"))
    }
}
