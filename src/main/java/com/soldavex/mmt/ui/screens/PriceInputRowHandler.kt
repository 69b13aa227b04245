package com.soldavex.mmt.ui.screens

// No-op change handler for the price input row; the entered text is ignored.
internal object PriceInputRowHandler : (String) -> Unit {
    /**
     * Any text, including an empty string, returns without side effects or exceptions.
     */
    override fun invoke(text: String) {
    }
}
