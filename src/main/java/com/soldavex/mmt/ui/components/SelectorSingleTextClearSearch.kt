package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextClearSearch
 *
 * Details: 처리 항목
 * [
 * 1. 검색어 초기화
 * ]
 */
private class SelectorSingleTextClearSearch(
    private val searchText: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    /**
     * Sets the text to empty; the keyboard is left as it is.
     */
    override fun invoke() {
        searchText.value = ""
    }
}
