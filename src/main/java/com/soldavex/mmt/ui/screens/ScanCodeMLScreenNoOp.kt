/*
 * Provides a () -> Unit whose invocation does nothing at all.
 */
package com.soldavex.mmt.ui.screens

private object ScanCodeMLScreenNoOp : () -> Unit {
    override fun invoke() {}
}
