/*
 * Maps a list index to a caller-supplied key for the item at that index.
 */
package com.soldavex.mmt.ui.screens.manage

internal class LocationItemKey(
    private val key: (index: Int, item: LocationItem) -> Any,
    private val items: List<LocationItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
