/*
 * Launches a WeChat app payment from order fields prepared elsewhere and reports success or
 * failure to a callback. As with login, the callback is held in a companion-object field shared by
 * all instances, so only the latest pay() call is tracked. pay() stores the callback, checks that
 * WeChat is installed, builds a PayReq and sends it. Problems found locally (no client, sendReq
 * returning false, or an exception) call the callback at once. The real payment outcome must
 * arrive later through handlePayResult, which calls the stored callback and clears it.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.util.Log

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付工具类
 */
class WeChatPayHelper(private val context: Context) {

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"  // 微信开放平台AppID
        /**
         * Receives (success, error); handlePayResult passes its arguments through unchanged.
         */
        private var payCallback: ((Boolean, String?) -> Unit)? = null

        /**
         * 处理支付结果回调
         * @param success 支付是否成功
         * @param error 错误信息
         */
        fun handlePayResult(success: Boolean, error: String?) {
            Log.d("WeChatPayHelper", "支付结果回调: success=$success, error=$error")
            payCallback?.invoke(success, error)
            // Clearing makes delivery one-shot, so a repeated result reaches no one.
            payCallback = null  // 清空回调
        }
    }

    /**
     * The final true asks the SDK to check the app signature.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)

    init {
        // 注册到微信
        val result = wxApi.registerApp(APP_ID)
        Log.d("WeChatPayHelper", "注册微信APP结果: $result")
    }

    /**
     * 检查微信是否已安装
     */
    fun isWeChatInstalled(): Boolean {
        val installed = wxApi.isWXAppInstalled
        Log.d("WeChatPayHelper", "微信是否安装: $installed")
        return installed
    }

    /**
     * 发起微信支付
     * @param partnerId 商户号
     * @param prepayId 预支付交易会话ID
     * @param nonceStr 随机字符串
     * @param timeStamp 时间戳
     * @param sign 签名
     */
    fun pay(
        partnerId: String = "YOUR_WECHAT_MCH_ID",  // 默认商户号
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        sign: String,
        callback: (success: Boolean, error: String?) -> Unit
    ) {
        // The helper neither computes nor checks sign. It must have been produced over exactly
        // these field values, including APP_ID and the fixed package value set below, or WeChat
        // rejects the payment.
        Log.d("WeChatPayHelper", "开始发起微信支付")
        Log.d("WeChatPayHelper", "支付参数: partnerId=$partnerId, prepayId=$prepayId, nonceStr=$nonceStr, timeStamp=$timeStamp, sign=$sign")

        // 保存回调
        payCallback = callback

        // A missing client fails immediately with no request sent.
        if (!isWeChatInstalled()) {
            Log.e("WeChatPayHelper", "微信未安装")
            callback(false, "请先安装微信客户端")
            return
        }

        try {
            val request = PayReq()
            request.appId = APP_ID
            request.partnerId = partnerId
            request.prepayId = prepayId
            // The WeChat app-payment protocol expects this fixed package value.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = nonceStr
            request.timeStamp = timeStamp
            request.sign = sign

            Log.d("WeChatPayHelper", "支付请求参数:")
            Log.d("WeChatPayHelper", "appId: ${request.appId}")
            Log.d("WeChatPayHelper", "partnerId: ${request.partnerId}")
            Log.d("WeChatPayHelper", "prepayId: ${request.prepayId}")
            Log.d("WeChatPayHelper", "packageValue: ${request.packageValue}")
            Log.d("WeChatPayHelper", "nonceStr: ${request.nonceStr}")
            Log.d("WeChatPayHelper", "timeStamp: ${request.timeStamp}")
            Log.d("WeChatPayHelper", "sign: ${request.sign}")

            // true only means the request was handed to WeChat, not that the payment succeeded.
            val result = wxApi.sendReq(request)
            Log.d("WeChatPayHelper", "发送支付请求结果: $result")

            if (!result) {
                Log.e("WeChatPayHelper", "发送支付请求失败")
                callback(false, "发起支付失败")
            } else {
                // The callback is not called here; it waits for handlePayResult.
                Log.d("WeChatPayHelper", "支付请求发送成功，等待用户操作")
            }
        } catch (e: Exception) {
            Log.e("WeChatPayHelper", "支付异常", e)
            // This catches any exception from building or sending the request. A null exception
            // message yields "支付异常: null".
            callback(false, "支付异常: ${e.message}")
        }
    }
}
