package com.soldavex.mmt.ui.screens.buy

import kotlinx.serialization.Serializable

/**
 * VIP 特权项。
 * id：特权唯一标识
 * name：特权显示名称
 * icon：图标标识
 */
@Serializable
data class VipPrivilege(
    val id: String,
    val name: String,
    val icon: String,
)
