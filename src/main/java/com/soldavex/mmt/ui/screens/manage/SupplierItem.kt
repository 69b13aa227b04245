/*
 * Immutable value pairing an integer id with a name; equality compares both fields.
 */
package com.soldavex.mmt.ui.screens.manage

data class SupplierItem(
    val id: Int,
    val name: String
)
