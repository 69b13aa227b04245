/*
 * Supplies a singleton zero-argument function that does nothing when invoked.
 */
package com.soldavex.mmt.ui.components

internal object DatePickerRowNoOp : () -> Unit {
    override fun invoke() {
    }
}
