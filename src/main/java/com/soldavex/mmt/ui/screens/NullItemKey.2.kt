package com.soldavex.mmt.ui.screens

/** Item lambda that returns null for every item. */
object NullItemKey : (Any) -> Nothing? {
    /**
     * Every item, duplicates included, yields null, so none gets its own identity.
     */
    override fun invoke(item: Any): Nothing? = null
}
