/*
 * Stateless function object returning a StoreItem's storeId, typed as a CharSequence.
 */
package com.soldavex.mmt.ui.screens.buy

internal object PayStoreIdMapper : Function1<StoreItem, CharSequence> {
    override fun invoke(it: StoreItem): CharSequence = it.storeId
}
