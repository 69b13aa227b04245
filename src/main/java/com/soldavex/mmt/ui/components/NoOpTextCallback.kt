/*
 * Text callback that ignores the given string and does nothing.
 */
package com.soldavex.mmt.ui.components

/**
 * 空操作文本回调
 * 等价于：{ }
 */
object NoOpTextCallback : (String) -> Unit {
        override fun invoke(it: String) {
            // 不执行任何操作
        }

}
