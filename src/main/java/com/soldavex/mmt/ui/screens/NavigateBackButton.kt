/*
 * Draws a back-arrow icon button that pops the current destination off the navigation back stack.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun NavigateBackButton(
    navController: NavController,
) {
    // popBackStack returns false and changes nothing when there is no entry to pop.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "",
        )
    }
}
