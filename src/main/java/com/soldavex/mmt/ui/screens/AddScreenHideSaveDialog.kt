/*
 * Dismisses the save success dialog by setting its shared state flag to false when called.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class AddScreenHideSaveDialog(
    private val showSaveSuccessDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke(): Unit {
    showSaveSuccessDialog.value = false
    return Unit
  }
}
