package com.soldavex.mmt.ui.screens.buy

// Maps a lazy list index to the selector's value for the store at that index.
internal class StoreListKeyLookup(
    private val key: (StoreItem) -> Any?,
    private val items: List<StoreItem>
) : (Int) -> Any? {

    /**
     * i must lie in 0 until items.size, or get throws.
     */
    override fun invoke(i: Int): Any? {
        return this.key.invoke(this.items.get(i))
    }
}
