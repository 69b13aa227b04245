/*
 * Lists four goods status kinds, each paired with a lowercase string value.
 */
package com.soldavex.mmt.model

/**
 * 商品状态类型
 */
enum class GoodsStatusType(val value: String) {
    NEAR("near"),
    DISCARD("discard"),
    USEOUT("useout"),
    DELETE("delete")
}
