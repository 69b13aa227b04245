package com.soldavex.mmt.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import com.soldavex.mmt.model.Goods

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DragEndAction(
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val maxOffsetPx: Float,
    private val scope: CoroutineScope,
    private val dragOpenThreshold: Float,
    private val onOpenChange: (String?) -> Unit,
    private val goods: Goods,
) : () -> Unit {
    override fun invoke() {
        // Settle the row fully open or fully closed depending on how far it was dragged
        val openThreshold = maxOffsetPx * dragOpenThreshold
        // The configured dragOpenThreshold decides where it animates.
        val targetOffset = if (offsetX.value > openThreshold) maxOffsetPx else 0f
        scope.launch { offsetX.animateTo(targetOffset, tween(200)) }
        // The reported open state uses the same dragOpenThreshold, so it matches the
        // target.
        val shouldOpen = offsetX.value > openThreshold
        onOpenChange(if (shouldOpen) goods.itemid else null)
    }
}
