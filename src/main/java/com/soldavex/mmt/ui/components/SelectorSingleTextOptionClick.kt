package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextOptionClick
 *
 * Details: 처리 항목
 * [
 * 1. 선택한 옵션 전달
 * ]
 */
internal class SelectorSingleTextOptionClick(
    private val onOptionSelected: (String) -> Unit,
    private val option: String,
) : () -> Unit {
    /**
     * The option is fixed at construction, so every click sends the same value.
     */
    override fun invoke() {
        onOptionSelected(option)
    }
}
