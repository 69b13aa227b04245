package com.soldavex.mmt.ui.screens.manage

/**
 * Gives every row the same content type; items[i] still bounds-checks the index.
 */
internal class SupplierContentTypeFactory(
    private val items: List<SupplierItem>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // All items share the same (null) content type.
        items[i]
        return null
    }
}
