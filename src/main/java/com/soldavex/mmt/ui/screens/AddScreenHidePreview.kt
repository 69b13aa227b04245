/*
 * Sets the shared image preview flag to false each time this callback is invoked.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHidePreview(
    private val isShowImagePreview: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    isShowImagePreview.value = false
    return Unit
  }
}
