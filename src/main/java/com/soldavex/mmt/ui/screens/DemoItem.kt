/*
 * Value record: an id, two texts, and a flag defaulting to false.
 */
package com.soldavex.mmt.ui.screens

data class DemoItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val isImportant: Boolean = false
)
