/*
 * Supplies the title, back-arrow icon and two button labels for the template-details screen as
 * composable lambdas, all drawn in white. The two labels take a RowScope receiver so they can be
 * passed as button content. The title and icon have no receiver and fit plain slots.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ExpireRuleTemplateDetailsScreenParts {

    internal val title: @Composable () -> Unit = {
        Text(text = "临期规则详情",color = Color.White,fontSize = 18.sp,fontWeight = FontWeight.Medium)
    }

    /**
     * The contentDescription gives accessibility services a spoken label for the back arrow.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription ="返回",tint = Color.White)
    }

    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = """重试""",color = Color.White)
    }

    /**
     * Unlike the retry label, this one adds 8.dp of vertical padding inside its button and sets
     * its own size and weight.
     */
    internal val useTemplateButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = """使用此模板""",modifier = Modifier.padding(vertical = 8.dp),color = Color.White,fontSize = 16.sp,fontWeight = FontWeight.Medium)
    }
}
