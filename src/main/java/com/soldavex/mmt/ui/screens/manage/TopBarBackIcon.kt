/*
 * Back-arrow button for a top bar: tapping it pops the navigation back stack through
 * PopBackStackAction, and the arrow mirrors in right-to-left layouts.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class TopBarBackIcon(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() { IconButton(onClick = PopBackStackAction(navController)) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回"
            )
        } }
}
