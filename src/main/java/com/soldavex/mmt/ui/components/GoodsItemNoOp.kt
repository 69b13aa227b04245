/*
 * Shared callback that does nothing, for places that require an action.
 */
package com.soldavex.mmt.ui.components

internal object GoodsItemNoOp : () -> Unit {
    override fun invoke() {}
}
