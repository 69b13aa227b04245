/*
 * Sets the VIP button's text from the VIP flag and the stored expiry date.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/* Label of the VIP button in ProfileScreen */
@Composable
internal fun RowScope.VipButtonLabel(isVip: MutableState<Boolean>, expireDate: MutableState<String>) {
    Text(
        text = when {
            isVip.value -> "付费店铺"
            // A non-VIP with a non-empty expiry date gets the renewal text; a non-VIP with an
            // empty date falls to the purchase text.
            !isVip.value && expireDate.value != "" -> "已过期，请续费"
            else -> "购买会员"

        },
        color = Color.White,
        fontSize = 16.sp
    )
}
