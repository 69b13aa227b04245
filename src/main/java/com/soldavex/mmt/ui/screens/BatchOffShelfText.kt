/*
 * Draws the plain "下架" label for a row slot; it is inlined at each call site.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable @Suppress("NOTHING_TO_INLINE") 
internal inline fun RowScope.BatchOffShelfText(): Unit {
    Text("下架")
}
