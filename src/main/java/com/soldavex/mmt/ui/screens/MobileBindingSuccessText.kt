/*
 * Shows the state's message as a padded success line inside a column, laid out like the error text
 * but with a fixed color.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.soldavex.mmt.viewmodel.MobileBindingUiState

@Composable
fun ColumnScope.MobileBindingSuccessText(uiState: State<MobileBindingUiState>) {
    Text(
        text = uiState.value.message,
        color = Color(0xFF4CAF50),
        modifier = Modifier.padding(16.dp)
    )
}
