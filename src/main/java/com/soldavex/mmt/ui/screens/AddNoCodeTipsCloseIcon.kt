/*
 * Draws a 16 dp close icon tinted with a fixed colour, through a stateless object whose
 * parameterless invoke is the composable function.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object AddNoCodeTipsCloseIcon {
    @Composable
    fun invoke() {
        // The second argument is the accessibility content description, and the leading FF byte of
        // the ARGB colour makes the tint fully opaque.
        Icon(Icons.Default.Close, "关闭", modifier = Modifier.size(16.dp), tint = Color(0xFF856404))
    }
}
