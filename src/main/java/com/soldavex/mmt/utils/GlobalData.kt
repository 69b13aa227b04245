package com.soldavex.mmt.utils

import com.soldavex.mmt.ui.screens.buy.StoreItem

object GlobalData {
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var selectedStore: StoreItem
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
