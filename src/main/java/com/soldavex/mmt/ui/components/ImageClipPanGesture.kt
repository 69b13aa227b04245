package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

// Moves the image by the drag amount
internal fun panGesture(
    offsetXState: MutableState<Float>,
    offsetYState: MutableState<Float>
): (PointerInputChange, Offset) -> Unit = { _, dragAmount ->
    offsetXState.value = offsetXState.value + dragAmount.x
    offsetYState.value = offsetYState.value + dragAmount.y
}
