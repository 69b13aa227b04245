/*
 * Callback that hides the speech error prompt by clearing the shared showError state.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

/**
 * 关闭语音识别错误提示
 * 逻辑：{ showError = false }
 */
class HideErrorAction(
    private val showError: MutableState<Boolean>
) : () -> Unit {
     override fun invoke() {
            showError.value = false
    }
}
