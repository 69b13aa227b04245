/*
 * Draws the tips dialog's text button, whose click hides the dialog; the handler is remembered per
 * state object so recomposition reuses the same instance.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun TipsDialogButton(
    showTipsDialog: MutableState<Boolean>,
) {
    TextButton(
        onClick =
            remember(showTipsDialog) {
                TipsDialogDismiss(showTipsDialog)
            },
    ) {
        Text("我知道能")
    }
}
