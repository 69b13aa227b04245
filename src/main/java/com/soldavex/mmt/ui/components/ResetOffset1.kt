/*
 * Suspends while animating the offset back to zero, the closed position, over 200 milliseconds.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun resetOffset1(offsetX: Animatable<Float, AnimationVector1D>) {
    offsetX.animateTo(0f, animationSpec = tween(200))
}
