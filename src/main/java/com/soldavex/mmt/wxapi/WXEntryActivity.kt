/*
 * Receives the WeChat SDK callback for a login request and turns it into either an auth code or an
 * error message for WeChatLoginHelper.handleLoginResult. onCreate and onNewIntent both hand the
 * incoming intent to the SDK, which calls back onReq or onResp on this activity. Both callbacks
 * finish the activity.
 */
package com.soldavex.mmt.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.soldavex.mmt.utils.WeChatLoginHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信回调 Activity
 * 
 * 用于接收微信登录的回调
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    
    /**
     * Set in onCreate, so onNewIntent depends on onCreate having run first.
     */
    private lateinit var api: IWXAPI
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("WXEntryActivity", "onCreate")
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        try {
            // If this throws, the activity finishes without reporting any result to
            // WeChatLoginHelper.
            val result = api.handleIntent(intent, this)
            Log.d("WXEntryActivity", "handleIntent结果: $result")
        } catch (e: Exception) {
            Log.e("WXEntryActivity", "处理Intent异常", e)
            finish()
        }
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent makes getIntent return the latest callback rather than the
        // first one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }
    
    override fun onReq(req: BaseReq) {
        Log.d("WXEntryActivity", "onReq")
        finish()
    }
    
    override fun onResp(resp: BaseResp) {
        Log.d("WXEntryActivity", "微信回调: ${resp.errCode}")
        
        // Responses of other types skip the helper, but the activity still finishes below.
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            // This cast relies on the type check above.
            val authResp = resp as SendAuth.Resp
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    WeChatLoginHelper.handleLoginResult(null, "用户取消授权")
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    WeChatLoginHelper.handleLoginResult(null, "用户拒绝授权")
                }
                BaseResp.ErrCode.ERR_OK -> {
                    // Only this branch passes a code, and it passes a null error. Every other
                    // branch passes a null code with a message.
                    val code = authResp.code
                    WeChatLoginHelper.handleLoginResult(code, null)
                }
                else -> {
                    // For example, an errCode of -1 is reported as the failure text followed by
                    // -1.
                    WeChatLoginHelper.handleLoginResult(null, "授权失败，错误码：${resp.errCode}")
                }
            }
        }
        
        finish()
    }
}
