/*
 * Turns a per-year key function into a per-index one by reading items[index] first.
 */
package com.soldavex.mmt.ui.components

internal class YearItemKey(
    private val key: (Int) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }

}
