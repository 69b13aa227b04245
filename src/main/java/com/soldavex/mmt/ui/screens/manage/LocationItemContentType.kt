package com.soldavex.mmt.ui.screens.manage

// Items share no content type; the lookup only bounds-checks the index.
internal class LocationItemContentType(
    private val items: List<LocationItem>
) : Function1<Int, Any?> {
    /**
     * The index must be below items.size, or the list access throws.
     */
    override fun invoke(index: Int): Any? { items[index]
            return null }
}
