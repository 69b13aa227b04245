package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun VipAddStoreNavIcon(navController: NavController) {
    // Pressing it pops one back-stack entry, returning to the previous screen.
    return IconButton(
        onClick = { navController.popBackStack() },
        content = `ComposableSingletons$VipAddStoreScreenKt`.`lambda-2`,
    )
}
