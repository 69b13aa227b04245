package com.soldavex.mmt.ui.screens

// Maps a list index to the key of the item at that index.
class ItemKeyLookup(private val key: (Any?) -> Any,
                    private val items: List<Any?>) :
    Function1<Int, Any> {
    /**
     * index must lie in 0 until items.size, or the list access throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
