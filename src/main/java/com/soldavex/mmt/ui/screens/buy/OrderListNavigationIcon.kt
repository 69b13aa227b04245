/*
 * Composable top-bar navigation icon: a back-arrow button that pops the given NavController's back
 * stack when tapped.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class OrderListNavigationIcon(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // popBackStack's Boolean result is ignored, and contentDescription is null, so the icon
        // gets no spoken label.
        IconButton(
            onClick = { navController.popBackStack() },
            content = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null) },
        )
    }
}
