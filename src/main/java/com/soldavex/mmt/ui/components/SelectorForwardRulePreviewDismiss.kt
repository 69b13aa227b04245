package com.soldavex.mmt.ui.components

/**
 * 预览用的关闭回调。
 */
object SelectorForwardRulePreviewDismiss : () -> Unit {
    /**
     * Dismiss requests are ignored so previews need no real host.
     */
    override fun invoke() {
        // No-op for preview
    }
}
