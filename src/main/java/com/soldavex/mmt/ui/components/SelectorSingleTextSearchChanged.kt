package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextSearchChanged
 *
 * Details: 처리 항목
 * [
 * 1. 검색어 갱신
 * ]
 */
internal class SelectorSingleTextSearchChanged(
    private val searchText: androidx.compose.runtime.MutableState<String>,
) : (String) -> Unit {
    /**
     * Every change is stored unfiltered, including the empty string.
     */
    override fun invoke(it: String) {
        searchText.value = it
    }
}
