/*
 * No-argument callback that closes the supplier filter popup by setting its shared flag to false.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

/**
 * 隐藏供应商筛选弹窗动作
 */
class HideSupplierFilterAction(private val showFilterSupplier: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showFilterSupplier.value = false }
}
