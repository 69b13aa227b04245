/*
 * Draws a fixed white back-arrow icon, 20 dp square, through a stateless object whose
 * parameterless invoke is the composable function.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object AddNoCodeBackIcon {
    @Composable
    fun invoke() {
        // The non-null second argument is the content description, so accessibility services
        // announce this icon.
        Icon(Icons.Default.ArrowBack, "返回", modifier = Modifier.size(20.dp), tint = Color.White)
    }
}
