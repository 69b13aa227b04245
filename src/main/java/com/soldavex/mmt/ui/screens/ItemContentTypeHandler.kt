package com.soldavex.mmt.ui.screens

/** Maps a list index to the content type of the item at that index. */
class ItemContentTypeHandler(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must lie within items. Otherwise the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
