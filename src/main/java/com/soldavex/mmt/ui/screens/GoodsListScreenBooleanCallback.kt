package com.soldavex.mmt.ui.screens

// 帮助类：无操作的 (Boolean) -> Unit 回调
internal object GoodsListScreenBooleanCallback : (Boolean) -> Unit {

    /**
     * Ignores the value, so it fits anywhere a (Boolean) -> Unit callback is required.
     */
    override fun invoke(value: Boolean) {
    }
}
