/*
 * Singleton no-argument function that does nothing when invoked and returns Unit.
 */
package com.soldavex.mmt.ui.screens

internal object NoOpPreviewFilterAction : () -> Unit {
    override fun invoke() = Unit
}
