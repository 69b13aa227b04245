/*
 * Provides the reusable pieces of a renewal payment screen as stored composable lambdas: a title,
 * a back icon, two button labels and a selection check mark. The two labels take a RowScope
 * receiver, which matches the content slot of a Material button.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * This title uses the same white 18sp medium styling as the menu title.
 */
internal val vipRenewalTitle: @Composable () -> Unit = {
        Text(
            text = "店铺续费",
            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium
        )
}

/**
 * The icon is labelled for accessibility and tinted white.
 */
internal val vipRenewalBackIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "返回", tint = Color.White
        )
}

/**
 * The pay label is bold at 16sp, so it stands out from the retry label, which keeps the default
 * text style.
 */
internal val vipRenewalPayButtonLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        Text(text = "立即支付", fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/**
 * This label sets no style, so it inherits the button's text style.
 */
internal val vipRenewalRetryButtonLabel: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
        Text("重试")
}

/**
 * A null content description marks the check as decorative. The tint is a fixed ARGB value and
 * does not come from the theme.
 */
internal val vipRenewalSelectedCheckIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null, tint = Color(0xFF2196F3)
        )
}
