/*
 * Renders a message as red, centered text padded 16 dp on every side; the ColumnScope receiver
 * means it can only be called from inside a column layout's content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
private fun ColumnScope.MessageText(message: String) {
    Text(
        text = message,
        modifier = Modifier.padding(16.dp),
        color = Color.Red,
        textAlign = TextAlign.Center,
    )
}
