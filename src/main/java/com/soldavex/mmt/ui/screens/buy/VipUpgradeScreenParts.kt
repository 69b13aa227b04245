/*
 * Groups the upgrade screen's top-bar title, white back arrow and two RowScope button labels on
 * one object, so callers can pass these slot lambdas straight into Compose components.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each value is built once with the object and shared, so every caller gets the same lambda
 * instance.
 */
object VipUpgradeScreenParts {

	/**
	 * title points at the shared vipUpgradeTitle lambda, so both names refer to the same instance.
	 */
	@Suppress("PropertyName")
	internal val title: @Composable () -> Unit = vipUpgradeTitle

	@Suppress("PropertyName")
	internal val backIcon: @Composable () -> Unit = {
		Icon(
			Icons.Default.ArrowBack,
			contentDescription = "返回",
			tint = Color.White
		)
	}

	/**
	 * The RowScope receiver lets it fill a Button's content slot directly.
	 */
	@Suppress("PropertyName")
	internal val payButtonLabel: @Composable (RowScope.() -> Unit) = {
		Text(
			"立即支付",
			fontSize = 16.sp,
			fontWeight = FontWeight.Bold
		)
	}

	@Suppress("PropertyName")
	internal val retryButtonLabel: @Composable (RowScope.() -> Unit) = {
		Text("重试")
	}

}
