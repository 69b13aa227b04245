/*
 * Shows an error message in red text with 16dp padding, swapping any message that mentions "token"
 * for a fixed reconnect notice.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ErrorMessageText(
    private val errorMessage: String
) {
    /**
     * The column scope parameter is not used; the text is emitted wherever this is invoked.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The check is case-sensitive, so "Token" passes through unchanged.
        Text(
            text = if (errorMessage.contains("token")) "正在重连服务器，请稍等！" else errorMessage,
            modifier = Modifier.padding(16.dp),
            color = Color.Red
        )
    }
}
