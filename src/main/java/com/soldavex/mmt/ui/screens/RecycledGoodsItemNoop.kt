/*
 * Default callback for recycled goods items; calling it does nothing.
 */
package com.soldavex.mmt.ui.screens

/** 回收物品条目的默认空回调 */
internal object RecycledGoodsItemNoop : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
