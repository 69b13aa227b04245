/*
 * A select callback that ignores the flag and does nothing.
 */
package com.soldavex.mmt.ui.screens

private object HistoryRecordSelectNoOp : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) = Unit
}
