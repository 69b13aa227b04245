/*
 * Draws nothing; it fills a composable slot that should stay empty.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.Composable

internal object AddNoCodeEmptyContent {
    @Composable
    fun invoke() {
    }
}
