/*
 * Wraps onOpenImagePreview as a no-argument function object that forwards each invocation.
 */
package com.soldavex.mmt.ui.screens

internal class OpenImagePreviewAction(
    private val onOpenImagePreview: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenImagePreview()
    }
}
