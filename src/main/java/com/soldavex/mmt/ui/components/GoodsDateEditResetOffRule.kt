/*
 * Wraps a supplied callback so that invoking this object simply forwards to it.
 */
package com.soldavex.mmt.ui.components

internal class GoodsDateEditResetOffRule(
    private val onResetOffRule: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onResetOffRule()
    }
}
