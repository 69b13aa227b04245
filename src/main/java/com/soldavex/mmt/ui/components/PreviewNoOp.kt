/*
 * A callback with no arguments that does nothing when invoked.
 */
package com.soldavex.mmt.ui.components

internal val PreviewNoOp: () -> Unit = {}
