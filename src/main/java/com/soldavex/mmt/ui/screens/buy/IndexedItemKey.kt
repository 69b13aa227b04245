/*
 * Maps a list position to the key function's result for the item stored there.
 */
package com.soldavex.mmt.ui.screens.buy

class IndexedItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // List.get throws IndexOutOfBoundsException when index is outside 0 until items.size.
        return key(items[index])
    }
}
