package com.soldavex.mmt.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * 空操作指针动作
 * 等价于：{ _, _ -> }
 */
object NoOpPointerAction : (PointerInputChange, Offset) -> Unit {

    /**
     * 等同于 { _, _ -> } 空 lambda 行为
     */
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // 不执行任何操作
    }
}
