/*
 * Draws a clear button only while the shared search text is non-empty; tapping it empties that
 * text, which removes the button again on the next recomposition.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Class: SelectorSingleTextClearIcon
 *
 * Details: 처리 항목
 * [
 * 1. 검색어가 있을 때 지우기 버튼 표시
 * ]
 */
internal class SelectorSingleTextClearIcon(
    private val searchText: androidx.compose.runtime.MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        if (searchText.value.length > 0) {
            // The click lambda is remembered per searchText state, so recompositions reuse one
            // callback instance.
            IconButton(
                onClick = remember(searchText) { { searchText.value = "" } },
                content = { Icon(imageVector = Icons.Default.Clear, contentDescription = null) },
            )
        }
    }
}
