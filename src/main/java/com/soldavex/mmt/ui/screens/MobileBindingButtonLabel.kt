/*
 * Renders the label inside a row-scoped button from the shared binding UI state. It reads
 * isLoading and currentPhone from that state, so the label updates whenever either one changes.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.soldavex.mmt.viewmodel.MobileBindingUiState

@Composable
fun RowScope.MobileBindingButtonLabel(uiState: State<MobileBindingUiState>) {
    // While loading, a small white spinner and an 8dp gap come before the text in the same row.
    if (uiState.value.isLoading) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White)
        Spacer(modifier = Modifier.width(8.dp))
    }
    // An empty currentPhone selects the bind label, and any other value selects the change label.
    Text(if (uiState.value.currentPhone.isEmpty()) "确认绑定" else "确认修改")
}
