package com.soldavex.mmt.ui.components

/**
 * Two-argument callback taking a String and a Boolean that discards both values.
 */
object PreviewGoodsItemNoOpSelectionChanged : Function2<String, Boolean, Unit> {
    override fun invoke(itemIdParam: String, checked: Boolean) {
    }
}
