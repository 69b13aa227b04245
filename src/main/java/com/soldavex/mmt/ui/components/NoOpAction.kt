package com.soldavex.mmt.ui.components

/**
 * 空操作动作
 * 等价于：{ }
 */
object NoOpAction : () -> Unit {
    /**
     * 等同于 {} 空 lambda 行为
     */
    override fun invoke() {
        // 不执行任何操作
    }
}
