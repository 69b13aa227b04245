/*
 * A no-argument callback singleton whose invocation does nothing at all.
 */
package com.soldavex.mmt.ui.screens

private object DismissAction : () -> Unit {
    override fun invoke() {}
}
