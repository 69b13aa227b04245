/*
 * Keeps composable lambdas for text labels, toolbar icons and zoom icons as fields of one object,
 * so each is created once when the object is initialized and every read returns that same
 * instance. Lambdas typed with a RowScope receiver can only be called inside a row scope, while
 * the others take no receiver.
 */
@file:Suppress(
    "TestFunctionName",
    "ktlint:standard:function-naming",
    "ktlint:standard:property-naming",
)

package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.soldavex.mmt.R

internal object ComposableSingletonsScanCodeMLScreenKt {
    /**
     * Because of the RowScope receiver, these labels fit slots that place their content in a row.
     */
    val confirmText: @Composable RowScope.() -> Unit = { Text("确定") }
    val cancelText: @Composable RowScope.() -> Unit = { Text("取消") }
    val cameraPurposeTitle: @Composable () -> Unit = { Text("相机权限说明") }
    val cameraPurposeText: @Composable () -> Unit = { Text("扫码需要使用相机权限，用于识别商品条码") }
    val backIcon: @Composable () -> Unit = {
        Icon(androidx.compose.material.icons.Icons.Default.ArrowBack, contentDescription = "Return")
    }
    val settingsIcon: @Composable () -> Unit = {
        Icon(androidx.compose.material.icons.Icons.Default.Settings, contentDescription = "Settings")
    }
    /**
     * painterResource loads the drawable by resource id and works only during composition, which
     * is why it sits inside the lambda.
     */
    val zoomOutIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.zoom_out_white),
            contentDescription = "Zoom Out",
        )
    }
    val zoomInIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.zoom_in_white),
            contentDescription = "Zoom In",
        )
    }
    /**
     * The explicit 28.sp size is the only font size set in this object; the other labels keep the
     * default text style size.
     */
    val confirmScanText: @Composable RowScope.() -> Unit = { Text("确认扫码", fontSize = 28.sp) }
}
