/*
 * Collects string keys and calls setOpenedKey(null) when one equals openedKey, a value fixed when
 * the collector is built rather than re-read.
 */
package com.soldavex.mmt.ui.screens

import kotlinx.coroutines.flow.FlowCollector

internal class OpenedKeyCollector(
    private val openedKey: String?,
    private val setOpenedKey: (String?) -> Unit,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (openedKey == value) setOpenedKey(null)
    }
}
