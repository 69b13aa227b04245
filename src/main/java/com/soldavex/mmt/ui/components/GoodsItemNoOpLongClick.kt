/*
 * Callback taking a String that discards the value and does nothing.
 */
package com.soldavex.mmt.ui.components

object GoodsItemNoOpLongClick : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
