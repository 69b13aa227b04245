/*
 * Preview-only confirm callback that ignores the ForwardRuleResult it receives.
 */
package com.soldavex.mmt.ui.components

/**
 * 预览用的确认回调。
 */
object SelectorForwardRulePreviewResultHandler : (ForwardRuleResult) -> Unit {
    override fun invoke(it: ForwardRuleResult) {
        // No-op for preview
    }
}
