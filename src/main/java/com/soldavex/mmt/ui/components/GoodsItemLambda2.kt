package com.soldavex.mmt.ui.components

/**
 * No-op handler: the String argument is ignored and nothing happens.
 */
object GoodsItemLambda2 : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
