/*
 * Renders one fixed title label as white, medium-weight, 18 sp text from a stateless object, so
 * each call to its parameterless invoke draws the same line.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object AddNoCodeTitleText {
    @Composable
    fun invoke() {
        // No width is set in the modifier, so TextAlign.Center only centres lines inside the
        // text's own bounds, while the parent decides where it sits; the 10 dp top padding adds
        // space above it.
        Text(
                        text = "无码商品录入",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = 10.dp)
                    )
    }
}
