package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextNoOpOptionHandler
 *
 * Details: 처리 항목
 * [
 * 1. 예제용 옵션 선택 콜백
 * 2. 빈 처리
 * ]
 */
private object SelectorSingleTextNoOpOptionHandler : (String) -> Unit {
    /**
     * Ignores the option, for places that need a handler but no reaction.
     */
    override fun invoke(option: String) {}
}
