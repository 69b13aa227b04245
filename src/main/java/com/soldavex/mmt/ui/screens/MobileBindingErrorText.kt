/*
 * Shows the state's toast text as a padded error message inside a column. Its color comes from the
 * theme's onErrorContainer, the color meant for content drawn on an error container.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.soldavex.mmt.viewmodel.MobileBindingUiState

/**
 * Reading uiState.value during composition makes this text recompose whenever toast changes
 * in the state.
 */
@Composable
fun ColumnScope.MobileBindingErrorText(uiState: State<MobileBindingUiState>) {
    // The 16dp padding applies on all sides, so even an empty toast takes up space in the column.
    Text(
        text = uiState.value.toast,
        color = MaterialTheme.colorScheme.onErrorContainer,
        modifier = Modifier.padding(16.dp)
    )
}
