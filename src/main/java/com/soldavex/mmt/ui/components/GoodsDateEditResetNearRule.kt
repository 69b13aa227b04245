/*
 * Wraps a supplied callback so that invoking this object simply forwards to it.
 */
package com.soldavex.mmt.ui.components

internal class GoodsDateEditResetNearRule(
    private val onResetNearRule: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onResetNearRule()
    }
}
