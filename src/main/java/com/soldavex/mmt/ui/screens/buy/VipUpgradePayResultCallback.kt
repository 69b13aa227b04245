/*
 * Reports a WeChat payment outcome by logging it and showing a short toast; callers invoke it as a
 * function with a success flag and optional message.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.util.Log
import android.widget.Toast

/**
 * 微信支付结果回调
 */
class VipUpgradePayResultCallback(private val context: Context) : Function2<Boolean, String?, Unit> {
    
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            Log.d("VipUpgradeScreen", "微信支付成功")
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
        } else {
            Log.d("VipUpgradeScreen", "微信支付失败: $message")
            // A null message falls back to a generic unknown-error text in the toast.
            Toast.makeText(context, "支付失败: ${message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
        }
    }
}
