/*
 * Invoking it writes false to the shared showError state, hiding the error prompt.
 */
package com.soldavex.mmt.ui.components

import androidx.compose.runtime.MutableState

/**
 * 关闭语音识别错误提示
 * 逻辑：{ showError = false }
 */
class HideErrorCallback(
    private val showError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showError.value = false
    }
}
