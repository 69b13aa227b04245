/*
 * Carries order settings as plain values: store and user ids as strings, three counts defaulting
 * to one, and two flags defaulting to false.
 */
package com.soldavex.mmt.model

data class OrderDTO (
        val storeids: String = "",
        val userid: String = "",
        val ordertype: Int = 0,
        val countEmpoloyee: Int = 1,
        val countStore: Int = 1,
        val countYear: Int = 1,
        val isActiveCheck: Boolean = false,
        val isActiveExport: Boolean = false
)
