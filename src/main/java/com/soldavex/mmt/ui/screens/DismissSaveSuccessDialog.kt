/*
 * A no-argument callback that hides the save-success dialog by clearing its shared flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissSaveSuccessDialog(
    private val showSaveSuccessDialog: MutableState<Boolean>
) : Function0<Unit> {
   override fun invoke() {
      showSaveSuccessDialog.value = false
   }
}
