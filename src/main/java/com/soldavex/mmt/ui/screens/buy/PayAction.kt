/*
 * Bundles the confirm-payment callback's inputs, including shared Compose state for loading,
 * selections and trade number, so invoke can hand them all to pay.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.WeChatPayHelper
import kotlinx.coroutines.CoroutineScope

/**
 * 板块：VipRenewalScreen 内部组合，构建确认支付的回调
 */
internal class PayAction(
    private val coroutineScope: CoroutineScope,
    private val weChatPayHelper: WeChatPayHelper,
    private val context: Context,
    private val vipRepository: VipRepository,
    private val openid: String,
    private val isLoading: MutableState<Boolean>,
    private val selectedStores: MutableState<List<StoreItem>>,
    private val selectedYears: MutableState<Int>,
    private val outTradeNo: MutableState<String>
) {
    fun invoke() {
        // Passing the MutableState holders rather than their values lets pay see the selection as
        // it stands at the moment of the call.
        pay(coroutineScope, weChatPayHelper, context, vipRepository, openid, isLoading, selectedStores, selectedYears, outTradeNo)
    }
}
