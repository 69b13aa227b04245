/*
 * Shows the current error message in red with 16dp padding.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 错误信息文本
 */
@Composable
internal fun ColumnScope.GoodsArchiveErrorText(errorMessageState: MutableState<String?>) {
    // Reading value inside the composable makes it recompose whenever an error is set.
    val errorMsg = errorMessageState.value
    // A null message still draws an empty, padded Text, so the space stays taken.
    Text(
        text = errorMsg ?: "",
        modifier = Modifier.padding(16.dp),
        color = Color.Red
    )
}
