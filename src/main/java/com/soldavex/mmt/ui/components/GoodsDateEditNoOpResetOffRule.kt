/*
 * Singleton zero-argument function; invoking it runs an empty body and returns.
 */
package com.soldavex.mmt.ui.components

internal object GoodsDateEditNoOpResetOffRule : () -> Unit {
    override fun invoke() {
    }
}
