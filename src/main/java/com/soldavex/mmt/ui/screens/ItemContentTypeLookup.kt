package com.soldavex.mmt.ui.screens

// Maps a list index to the content type of the item at that index.
class ItemContentTypeLookup(private val contentType: (Any?) -> Any?,
                            private val items: List<Any?>) :
    Function1<Int,Any?>{
    /**
     * index must lie in 0 until items.size. A null from contentType is returned as is.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
