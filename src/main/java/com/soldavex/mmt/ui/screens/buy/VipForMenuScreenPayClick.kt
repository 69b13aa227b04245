/*
 * Wraps the pay action as a no-argument click handler by capturing everything
 * `VipForMenuScreen$pay` needs when the handler is constructed. The loading flag, selected package
 * and trade number are passed as MutableState rather than as plain values, so the pay call sees
 * their values at click time and can write to them.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context

import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.VipMenuItem
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.WeChatPayHelper

import kotlinx.coroutines.CoroutineScope

// Starts the payment for the selected package.
internal class VipForMenuScreenPayClick(
    private val coroutineScope: CoroutineScope,
    private val weChatPayHelper: WeChatPayHelper,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val selectedPackage: MutableState<VipMenuItem>,
    private val vipRepository: VipRepository,
    private val openid: String,
    private val outTradeNo: MutableState<String>
) : () -> kotlin.Unit {
    override fun invoke() {
        // Arguments are forwarded unchanged, in the constructor's order.
        `VipForMenuScreen$pay`(
            coroutineScope,
            weChatPayHelper,
            context,
            isLoading,
            selectedPackage,
            vipRepository,
            openid,
            outTradeNo
        )
    }
}
