package com.soldavex.mmt.ui.screens.manage

/** 过期规则 */
data class ExpireRule(
    val id: String,
    val minDays: Int,
    val maxDays: Int,
    val reminderDays: Double,
    val offShelfDays: Double,
    val title: String
)
