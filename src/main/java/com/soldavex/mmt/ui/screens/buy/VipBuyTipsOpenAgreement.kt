package com.soldavex.mmt.ui.screens.buy

import androidx.navigation.NavController

import com.soldavex.mmt.navigation.Routes

// Opens the user service agreement in the in-app web page.
internal class VipBuyTipsOpenAgreement(
    private val navController: NavController?,
    private val encodedUrl: String
) : () -> kotlin.Unit {
    override fun invoke() {
        // A null navController makes this a no-op; encodedUrl goes into the route as given, not
        // re-encoded.
        navController?.navigate(
            Routes.genWebSiteRoute(
                encodedUrl,
                "用户服务协议"
            )
        )
    }
}
