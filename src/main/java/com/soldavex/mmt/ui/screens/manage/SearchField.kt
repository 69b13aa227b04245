/*
 * Renders a full-width outlined search box bound to the shared search text. Each keystroke writes
 * straight into that state, so anything that reads it sees the new text.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SearchField(
    private val searchText: MutableState<String>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The focused border uses a fixed color and the unfocused border is transparent, so the
        // box shows no outline at rest.
        val colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = Color(0xFF4169E1), unfocusedBorderColor = Color.Transparent)
        // Remembered per state object, so the field gets the same callback across recompositions.
        val onValueChange = remember(searchText) { SearchTextChangedAction(searchText) }
        OutlinedTextField(value = searchText.value, onValueChange = onValueChange, modifier = Modifier.fillMaxWidth(), placeholder = { Text("搜索") }, leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) }, colors = colors) }
}
