/*
 * Draws a full-width outlined search field bound to searchText: the field shows the state's
 * current value, and each edit is written back through SearchTextChangeAction, so anything reading
 * searchText sees every keystroke.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SearchFieldContent(
    private val searchText: MutableState<String>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        OutlinedTextField(
            value = searchText.value,
            onValueChange = remember(searchText) { SearchTextChangeAction(searchText) },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("搜索供应商") },
            leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = Color(0xFF4169E1),
                unfocusedBorderColor = Color.Transparent,
            ),
        )
    }
}
