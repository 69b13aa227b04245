package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 官网：在应用内网页中打开官网，它与应用自身的页面（隐私政策等）同在一个站点
 */
@Composable
fun OfficeWebsiteScreen(navController: NavController) {
    WebViewScreen(navController, url = "https://app.example:19080/", title = "官网")
}
