/*
 * Supplies a top-bar navigation icon: a white back arrow inside an IconButton that navigates back
 * through the passed NavController.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController

@Composable
fun VipAddStoreNavIcon(navController: NavController) {
    return IconButton(
        onClick = { navController.popBackStack() },
    ) {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
    }
}
