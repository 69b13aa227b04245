/*
 * Callback that opens the image preview by setting the shared visibility flag to true.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal class OpenImagePreview(private val isShowImagePreview: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isShowImagePreview.value = true
    }
}
