/*
 * Shows a 40dp icon button with a 20dp back-arrow icon that pops the navigation back stack when
 * tapped.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
private fun AddNoCodeBackButton(
    navController: NavController
) {
    // The outer 40dp size sets the touch target, while the inner 20dp sizes only the drawn arrow.
    IconButton(
        onClick = { navController.popBackStack() },
        modifier = Modifier.size(40.dp),
        content = {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
        }
    )
}
