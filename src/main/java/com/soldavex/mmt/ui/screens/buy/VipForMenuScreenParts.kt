/*
 * Holds composable lambdas stored as vals, so each can be passed into a slot parameter instead of
 * being called as a function. There is a title text, a back-arrow icon and a text action, all
 * tinted white. The action's RowScope receiver limits where it can be invoked.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The lambda is built once at class load and reused. It takes no arguments, so it fits any plain
 * composable slot, and it renders fixed text at 18sp with medium weight.
 */
internal val vipForMenuTitle: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            text = "会员中心",
            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium
        )
}

/**
 * The content description gives screen readers a label for the icon. The white tint replaces the
 * icon's default content color.
 */
internal val vipForMenuBackIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Default.ArrowBack,
            contentDescription = "返回", tint = Color.White
        )
}

/**
 * Padding is applied before clickable, so the 16dp horizontal margins sit outside the touch target
 * and only the text bounds respond to taps.
 */
internal val vipForMenuPrivilegesAction: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
            androidx.compose.material3.Text(
                text = "特权",
                color = Color.White,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { })
}
