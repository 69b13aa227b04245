/*
 * Maps a grid index to the content type computed for items[index].
 */
package com.soldavex.mmt.ui.components

class DayGridContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
