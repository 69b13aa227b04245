/*
 * Shared callback that does nothing, for wherever a () -> Unit handler is required.
 */
package com.soldavex.mmt.ui.screens

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
