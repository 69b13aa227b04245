/*
 * Handles each horizontal drag step for a row by moving its offset with the finger, then marks
 * this row as the open one.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange

import com.soldavex.mmt.model.Goods

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DragMoveAction(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val maxOffsetPx: Float,
    private val scope: CoroutineScope,
    private val openedKey: String?,
    private val goods: Goods,
    private val onOpenChange: (String?) -> Unit,
) : (PointerInputChange, Float) -> Unit {
    /**
     * A negative dragAmount grows the offset: from 30, a drag of -20 gives 50, which is then
     * clamped to maxOffsetPx.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Dragging left (negative amount) reveals the actions, clamped to the allowed range
        val newOffset = (offsetX.value + (-dragAmount)).coerceIn(0f, maxOffsetPx)
        scope.launch { offsetX.snapTo(newOffset) }
        // Skipped when this row already holds the open key.
        if (openedKey != goods.itemid) onOpenChange(goods.itemid)
    }
}
