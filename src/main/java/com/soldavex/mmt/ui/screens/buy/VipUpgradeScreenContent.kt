package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Navigation icon of the VIP upgrade screen: goes back to the previous destination.
class VipUpgradeScreenContent(private val navController: NavController) {

    @Composable
    operator fun invoke() {
        // The Boolean from popBackStack is ignored; with nothing to pop, nothing happens.
        IconButton(onClick = { navController.popBackStack() }) {
            // No label for accessibility services.
            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}
