package com.soldavex.mmt.ui.screens.buy

/**
 * 门店项数据类
 */
data class StoreItem(
    val storeId: String,
    val name: String,
    val storeDisplyCode: String,
    val createDate: String,
    val expireDate: String,
    var maxEmployeeCount: Int,
    val isVip: Boolean,
    var isSelected: Boolean = false,
    val isOwner: Boolean = false,
    val isExpired: Boolean = false,
    val yearlyPrice: String? = null,
    val hasUpgradeNotice: Boolean = false,
    val isActiveExport: Boolean = false
)
