/*
 * Shows a short toast and writes a debug log line for a payment outcome, choosing the text by the
 * success flag.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.util.Log
import android.widget.Toast

// Reports the WeChat payment result to the user.
internal class VipForMenuScreenPayResult(
    private val context: Context
) : (Boolean, String?) -> kotlin.Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            Log.d("VipForMenuScreen", "微信支付成功")
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
        } else {
            Log.d("VipForMenuScreen", "微信支付失败: $message")
            // A null message is logged as "null", but the toast shows a fixed fallback text
            // instead.
            Toast.makeText(context, "支付失败: ${message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
        }
    }
}
