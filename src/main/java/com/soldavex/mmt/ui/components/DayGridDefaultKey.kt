package com.soldavex.mmt.ui.components

// Returns null for every item.
object DayGridDefaultKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item maps to the same null key.
     */
    override fun invoke(item: Any?): Any? = null
}
