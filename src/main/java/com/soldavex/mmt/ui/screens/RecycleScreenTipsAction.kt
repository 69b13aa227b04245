/*
 * Supplies a top-bar action as a composable lambda in RowScope: a "Tips" text button that sets the
 * shared showTipsDialog state to true. Nothing here resets it to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal fun recycleScreenTipsAction(showTipsDialog: MutableState<Boolean>): @Composable (RowScope.() -> Unit) {
    return {
        TextButton(onClick = { showTipsDialog.value = true }) {
            Text("Tips")
        }
    }
}
