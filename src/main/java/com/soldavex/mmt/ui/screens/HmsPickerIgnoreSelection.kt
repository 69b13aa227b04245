package com.soldavex.mmt.ui.screens

/**
 * Stateless no-op, so a single shared instance serves every caller.
 */
internal object HmsPickerIgnoreSelection : (String) -> Unit {
    override fun invoke(value: String) {
        // Intentionally ignores the value.
    }
}
