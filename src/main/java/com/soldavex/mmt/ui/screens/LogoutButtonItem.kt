/*
 * Full-width logout button, 48 dp tall and light grey, for use inside a lazy list; clicking it
 * runs LogoutAction with the given navController.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * 退出登录按钮
 */
@Composable
internal fun LazyItemScope.LogoutButtonItem(
    navController: NavController
) {
    // A new LogoutAction is built on each recomposition; logoutButtonContent() returns the
    // composable lambda that draws the button body.
    Button(
        onClick = LogoutAction(navController),
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFFE0E0E0)
        ),
        content = logoutButtonContent()
    )
}
