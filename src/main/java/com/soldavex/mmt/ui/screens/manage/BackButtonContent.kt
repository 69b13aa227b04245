/*
 * A Compose function object that draws an arrow icon button which pops the given NavController's
 * back stack, so it can be passed wherever a composable lambda slot is expected.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class BackButtonContent(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        IconButton(
            onClick = { navController.popBackStack() },
            content = { Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null) },
        )
    }
}
