/*
 * Suspends until the offset has animated back to zero over a 200 millisecond tween.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun resetOffset2(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f, animationSpec = tween(200))
}
