/*
 * Immutable value pairing a text label, a float amount and a Compose color.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.ui.graphics.Color

data class PieChartData(
    val label: String,
    val value: Float,
    val color: Color
)
