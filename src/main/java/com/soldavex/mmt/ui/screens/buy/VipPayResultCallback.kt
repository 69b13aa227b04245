/*
 * Reports a WeChat payment outcome to the user by logging it under the VipAddStoreScreen tag and
 * showing a short toast. On failure it substitutes a fixed unknown-error text when the message is
 * null.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * 微信支付结果回调
 */
internal class VipPayResultCallback(private val context: Context) : Function2<Boolean, String?, Unit> {
    override fun invoke(success: Boolean, msg: String?) {
        if (success) {
            Log.d("VipAddStoreScreen", "微信支付成功")
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
        } else {
            Log.d("VipAddStoreScreen", "微信支付失败: $msg")
            Toast.makeText(context, "支付失败: ${msg ?: "未知错误"}", Toast.LENGTH_SHORT).show()
        }
    }
}
