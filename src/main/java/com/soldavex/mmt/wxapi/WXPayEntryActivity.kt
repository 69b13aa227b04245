/*
 * Receives the callback intent that WeChat sends after a payment and passes it to the SDK. The SDK
 * then calls onReq or onResp, and onResp reports the outcome of a pay response to WeChatPayHelper.
 * The activity finishes after every callback, so it never stays on screen.
 */
package com.soldavex.mmt.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.soldavex.mmt.utils.WeChatPayHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调 Activity
 *
 * 微信支付结束后由微信启动，把支付结果交给 WeChatPayHelper.handlePayResult。这只是微信的提示；
 * 订单是否已支付，以服务端的支付查询（PayCheckDialog）为准。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Created in onCreate. onNewIntent relies on it already being set.
     */
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WeChatPayHelper.APP_ID, false)
        // An intent the SDK doesn't take as WeChat's gets no callback, so the activity closes here.
        if (!api.handleIntent(intent, this)) finish()
    }

    /**
     * A reused instance gets the next callback here. setIntent makes getIntent return the newest
     * one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are not handled, and the activity just closes.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        Log.d("WXPayEntryActivity", "微信支付回调: ${resp.errCode}")
        // Only pay responses are reported. Responses of other types just close the activity.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // For example, an errCode of -1 reports failure with the message "支付失败，错误码：-1".
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> WeChatPayHelper.handlePayResult(true, null)
                BaseResp.ErrCode.ERR_USER_CANCEL -> WeChatPayHelper.handlePayResult(false, "用户取消支付")
                else -> WeChatPayHelper.handlePayResult(false, "支付失败，错误码：${resp.errCode}")
            }
        }
        finish()
    }
}
