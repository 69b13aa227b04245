/*
 * Wraps onClose in a lambda, exactly as closeAction does.
 */
package com.soldavex.mmt.ui.components

internal fun invokeOnClose(onClose: () -> Unit): () -> Unit = {
    onClose()
}
