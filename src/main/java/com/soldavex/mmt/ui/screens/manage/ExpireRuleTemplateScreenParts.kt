/*
 * Provides the title and back-arrow icon for the common-templates screen as receiver-less
 * composable lambdas, styled like the matching values for the details screen.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ExpireRuleTemplateScreenParts {

    internal val title: @Composable () -> Unit = {
        Text(text = """常见模版""",color = Color.White,fontSize = 18.sp,fontWeight = FontWeight.Medium)
    }

    /**
     * Same icon, description and white tint as the details screen's backIcon, so both back buttons
     * look and announce alike.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription ="返回",tint = Color.White)
    }
}
