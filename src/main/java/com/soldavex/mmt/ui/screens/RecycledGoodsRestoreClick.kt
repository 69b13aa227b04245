/*
 * Passes a restore click straight to the parent's callback with no added behavior.
 */
package com.soldavex.mmt.ui.screens

/** 将恢复点击转发给父级 */
internal class RecycledGoodsRestoreClick(
    private val onRestoreClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onRestoreClick()
    }
}
