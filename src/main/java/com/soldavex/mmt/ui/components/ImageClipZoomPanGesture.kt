package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import kotlin.ranges.coerceIn

// Pinch zoom (kept between 0.5x and 3x) together with panning
internal fun zoomPanGesture(
    scaleState: MutableState<Float>,
    offsetXState: MutableState<Float>,
    offsetYState: MutableState<Float>
): (Offset, Offset, Float, Float) -> Unit = { _, pan, zoom, _ ->
    scaleState.value = (scaleState.value * zoom).coerceIn(0.5f, 3f)
    offsetXState.value = offsetXState.value + pan.x
    offsetYState.value = offsetYState.value + pan.y
}
