/*
 * Maps a grid index to the key computed for items[index].
 */
package com.soldavex.mmt.ui.components

class MonthGridItemKey<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
