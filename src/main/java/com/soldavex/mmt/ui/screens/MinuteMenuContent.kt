/*
 * Fills the minute dropdown with one item per entry in minutes; clicking an item stores its index
 * as the selected minute and closes the menu.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@OptIn(ExperimentalMaterial3Api::class)
internal class MinuteMenuContent(
    private val minutes: List<String>,
    private val minute: MutableIntState,
    private val expandMinute: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        minutes.forEachIndexed { index, value ->
            val selectAction = remember(minute, index, expandMinute) {
                SelectMinuteAction(index, minute, expandMinute)
            }
            DropdownMenuItem(
                text = { MinuteItemText(value).invoke() },
                onClick = selectAction
            )
        }
    }
}
