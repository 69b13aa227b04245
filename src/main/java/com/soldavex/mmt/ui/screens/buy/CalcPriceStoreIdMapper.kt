/*
 * Stateless function object that maps a StoreItem to its storeId as a CharSequence.
 */
package com.soldavex.mmt.ui.screens.buy

internal object CalcPriceStoreIdMapper : Function1<StoreItem, CharSequence> {
    override fun invoke(it: StoreItem): CharSequence = it.storeId
}
