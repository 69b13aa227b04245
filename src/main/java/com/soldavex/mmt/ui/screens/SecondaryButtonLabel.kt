/*
 * Fixed text label composable, callable only within a RowScope such as button content.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.SecondaryButtonLabel() {
    Text("次要按钮")
}
