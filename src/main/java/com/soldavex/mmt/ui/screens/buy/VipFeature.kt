package com.soldavex.mmt.ui.screens.buy

/** 权益列表行 */
data class VipFeature(
    val name: String,
    val freeVersion: String = "",
    val personalVip: String = "",
    val teamVip: String = ""
)
