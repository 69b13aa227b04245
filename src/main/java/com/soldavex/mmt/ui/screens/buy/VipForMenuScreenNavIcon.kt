/*
 * Back-arrow icon button for the top bar whose click pops the back stack through
 * VipForMenuScreenBack.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Top bar navigation icon that returns to the previous screen.
@Composable
internal fun VipForMenuScreenNavIcon(navController: NavController?) {
    // A new handler object is built on each recomposition, and a null controller makes the click
    // do nothing.
    IconButton(onClick = VipForMenuScreenBack(navController)) {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
    }
}
