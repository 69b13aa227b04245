package com.soldavex.mmt.ui.screens

/** Maps a list index to the key of the item at that index. */
class ItemKeyHandler(
    private val key: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must lie within items. Otherwise the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
