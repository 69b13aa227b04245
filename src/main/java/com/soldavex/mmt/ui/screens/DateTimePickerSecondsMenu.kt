/*
 * Emits one menu item for each entry of seconds, in list order. Each item shows the entry's text
 * and, on click, runs a SelectSecondAction built with that entry's index and the shared second and
 * expandSecond state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Dropdown content for the seconds list. A click passes the item's list position, not its text, to
 * SelectSecondAction.
 */
internal class DateTimePickerSecondsMenu(
    private val seconds: List<String>,
    private val second: androidx.compose.runtime.MutableIntState,
    private val expandSecond: androidx.compose.runtime.MutableState<Boolean>,
) : @Composable (androidx.compose.foundation.layout.ColumnScope) -> Unit {
    @Composable
    override fun invoke(menuScope: ColumnScope) {
        // An empty list gives an empty menu. Index 0 is always the first entry.
        seconds.forEachIndexed { index, value ->
            DropdownMenuItem(
                text = {
                    androidx.compose.material3.Text(value)
                },
                onClick = remember(second, index, expandSecond) {
                    // remember is keyed on index as well, so each item caches its own action
                    // rather than reusing another item's.
                    SelectSecondAction(
                        index = index,
                        second = second,
                        expandSecond = expandSecond,
                    )
                },
            )
        }
    }
}
