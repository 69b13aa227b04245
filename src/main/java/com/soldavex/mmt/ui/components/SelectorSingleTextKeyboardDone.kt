/*
 * Keyboard action callback that hides the software keyboard and ignores its action scope.
 */
package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextKeyboardDone
 *
 * Details: 처리 항목
 * [
 * 1. 키보드 숨김
 * ]
 */
internal class SelectorSingleTextKeyboardDone(
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
) : (androidx.compose.foundation.text.KeyboardActionScope) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.text.KeyboardActionScope) {
        // When no controller is available (null), the action does nothing.
        keyboardController?.hide()
    }
}
