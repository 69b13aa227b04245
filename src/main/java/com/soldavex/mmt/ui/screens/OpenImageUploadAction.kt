/*
 * Adapts onOpenImageUpload into a no-argument function object; each invocation calls it once.
 */
package com.soldavex.mmt.ui.screens

internal class OpenImageUploadAction(
    private val onOpenImageUpload: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpenImageUpload()
    }
}
