/*
 * Back arrow button that pops the current destination off the shared NavController's back stack.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * 导航图标
 */
@Composable
internal fun ExpireRuleNavIcon(navController: NavController) {
    IconButton(
        onClick = { navController.popBackStack() }
    ) {
        // The content description gives screen readers a label, since the icon alone has no text.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "返回"
        )
    }
}
