package com.soldavex.mmt.ui.screens

/**
 * Maps every item, of any type, to null.
 */
private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
