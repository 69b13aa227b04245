/*
 * Enumerates two price kinds, each paired with the short string held in value.
 */
package com.soldavex.mmt.model

enum class PriceType(val value:String) {
    RETAIL_PRICE("out"),
    COST("in")
}
