/*
 * Closes the image clip by setting its shared visibility flag to false whenever it is invoked.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHideImageClip(
    private val isShowImageClip: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    isShowImageClip.value = false
    return Unit
  }
}
