package com.soldavex.mmt.ui.components

/**
 * Class: SelectorSingleTextNoOpAction
 *
 * Details: 처리 항목
 * [
 * 1. 예제용 콜백
 * 2. 빈 처리
 * ]
 */
private object SelectorSingleTextNoOpAction : () -> Unit {
    /**
     * Empty body, so calling this has no effect.
     */
    override fun invoke() {}
}
