/*
 * Supplies a top-bar navigation icon as a composable lambda: a back-arrow button that pops the
 * given NavController's back stack.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal fun recycleScreenNavigationIcon(navController: NavController): @Composable (() -> Unit) {
    return {
        IconButton(onClick = { navController.popBackStack() }) {
            // The content description is the label screen readers announce for the button.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
        }
    }
}
