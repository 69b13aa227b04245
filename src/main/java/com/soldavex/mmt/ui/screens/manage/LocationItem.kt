package com.soldavex.mmt.ui.screens.manage

/**
 * 位置项目数据类
 */
data class LocationItem(
    val id: Int,
    val name: String
)
