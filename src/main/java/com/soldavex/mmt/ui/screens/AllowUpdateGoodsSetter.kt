/*
 * Returns a callback that stores each Boolean it receives in the allowUpdateGoods state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

internal fun allowUpdateGoodsSetter(allowUpdateGoods: MutableState<Boolean>): (Boolean) -> Unit = {
    allowUpdateGoods.value = it
}
