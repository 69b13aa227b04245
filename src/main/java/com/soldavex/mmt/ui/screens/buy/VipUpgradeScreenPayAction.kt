/*
 * Bundles the payment dependencies and caller-owned Compose state holders into a no-argument
 * action, so VipUpgradeScreenPay can be started from anywhere a () -> Unit is accepted.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.WeChatPayHelper

import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState fields are references held by the caller, so any writes made through them reach
 * the same state the caller's UI reads.
 */
class VipUpgradeScreenPayAction(
    private val coroutineScope: CoroutineScope,
    private val weChatPayHelper: WeChatPayHelper,
    private val context: Context,
    private val vipRepository: VipRepository,
    private val curStoreId: String,
    private val openid: String,
    private val isLoading: MutableState<Boolean>,
    private val selectedUsers: MutableState<Int>,
    private val isExportEnabled: MutableState<Boolean>,
    private val isOpenExport: MutableState<Boolean>,
    private val outTradeNo: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // Arguments are passed by position, so this order must match VipUpgradeScreenPay's
        // parameter order.
        VipUpgradeScreenPay(
            coroutineScope, weChatPayHelper, context, vipRepository,
            curStoreId, openid, isLoading, selectedUsers,
            isExportEnabled, isOpenExport, outTradeNo
        )
    }
}
