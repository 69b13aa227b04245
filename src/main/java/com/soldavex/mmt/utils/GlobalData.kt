package com.soldavex.mmt.utils

import com.soldavex.mmt.ui.screens.buy.StoreItem

object GlobalData {
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var selectedStore: StoreItem

    /** The store that the store card's screens act on: [selectedStore] once set, else the current store. */
    val selectedStoreId: String
        get() = if (::selectedStore.isInitialized) selectedStore.storeId else GlobalPrefs.storeID ?: ""

    /** Points [selectedStore] at the current store, for the ways in that act on it. */
    fun selectCurrentStore() {
        val id = GlobalPrefs.storeID ?: ""
        selectedStore = storeList.firstOrNull { it.storeId == id }
            ?: StoreItem(id, GlobalPrefs.storeName ?: "", id.take(8), "", "", 0, false)
    }
    var storeList: List<StoreItem> = emptyList()
    var lastBatchNo = ""
    var showLastedBatchGoods = false

    object IR{//Inventory record
        var name = ""
        var location = ""
        var remark = ""
        var price = ""

        /**
         * Empty arguments keep the stored value, so no field can be cleared here. update("", "A1",
         * "", "") changes only location.
         */
        fun update(name: String, location: String, remark: String, price: String) {
            if (name.isNotEmpty()) {
                this.name = name
            }
            if (location.isNotEmpty()) {
                this.location = location
            }
            if (remark.isNotEmpty()) {
                this.remark = remark
            }
            if (price.isNotEmpty()) {
                this.price = price
            }
        }
    }
}
