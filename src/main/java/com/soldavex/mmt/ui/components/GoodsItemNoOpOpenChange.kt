/*
 * Callback taking a nullable String, including null, that does nothing with it.
 */
package com.soldavex.mmt.ui.components

object GoodsItemNoOpOpenChange : Function1<String?, Unit> {
    override fun invoke(s: String?) {
    }
}
