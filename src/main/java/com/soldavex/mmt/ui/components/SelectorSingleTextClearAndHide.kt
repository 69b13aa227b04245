package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextClearAndHide
 *
 * Details: 처리 항목
 * [
 * 1. 검색어 초기화
 * 2. 키보드 숨김
 * ]
 */
private class SelectorSingleTextClearAndHide(
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val searchText: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The text is cleared even when keyboardController is null; only hiding is skipped.
        searchText.value = ""
        keyboardController?.hide()
    }
}
