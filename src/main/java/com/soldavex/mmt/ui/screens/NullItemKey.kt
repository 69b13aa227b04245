package com.soldavex.mmt.ui.screens

// Default content type for list items: always null.
object NullItemKey: Function1<Any?,Nothing?> {

    /**
     * Returns null for every item, including a null item, so all items share one type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
