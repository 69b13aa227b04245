/*
 * Handles a payment result by logging it under the VipRenewalScreen tag and showing a short toast
 * for success or failure.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.util.Log
import android.widget.Toast

internal class PayResultCallback(private val context: Context) : Function2<Boolean, String?, Unit> {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            Log.d("VipRenewalScreen", "微信支付成功")
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
        } else {
            Log.d("VipRenewalScreen", "微信支付失败: $message")
            // A null message gets a fixed fallback text in the toast, but the log line above
            // prints it as null.
            Toast.makeText(context, "支付失败: ${message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
        }
    }
}
