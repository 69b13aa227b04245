/*
 * Turns a key function over index and supplier into a key lookup by index alone.
 */
package com.soldavex.mmt.ui.screens.manage

internal class SupplierKeyFactory(
    private val key: (Int, SupplierItem) -> Any,
    private val items: List<SupplierItem>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
