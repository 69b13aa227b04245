/*
 * Immutable value holding one labelled count and its display color.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.ui.graphics.Color

data class ShelfDistributionData(
    val label: String,
    val count: Int,
    val color: Color
)
