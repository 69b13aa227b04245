/*
 * Wraps onClose in a new lambda that calls it when invoked.
 */
package com.soldavex.mmt.ui.components

internal fun closeAction(onClose: () -> Unit): () -> Unit = {
    onClose()
}
