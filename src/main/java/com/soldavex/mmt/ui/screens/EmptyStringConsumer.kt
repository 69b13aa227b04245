/*
 * Callback that discards any string, used where a field's edits are ignored.
 */
package com.soldavex.mmt.ui.screens

internal object EmptyStringConsumer : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
