package com.soldavex.mmt.ui.components

// Default action that does nothing
internal val imageClipNoOpAction: () -> Unit = {}
