/*
 * Starts a WeChat OAuth login through the WeChat OpenSDK and returns either an authorization code
 * or an error message to one callback. The callback lives in the companion object, so all
 * instances share it and a later login() call replaces an earlier pending one. Constructing the
 * helper creates and registers the SDK API object. login() stores the callback, checks that WeChat
 * is installed and sends a SendAuth request. The result comes back later through
 * WXEntryActivity.onResp or handleLoginResult, and each of these calls the stored callback and
 * then clears it.
 */
package com.soldavex.mmt.utils

import android.content.Context
import android.util.Log

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录帮助类
 */
class WeChatLoginHelper(private val context: Context) {
    
    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID" // 微信开放平台AppID
        /**
         * Receives (code, error); on the onResp path, only one of the two is assigned.
         */
        private var loginCallback: ((String?, String?) -> Unit)? = null
        
        /**
         * 处理微信登录结果
         */
        fun handleLoginResult(code: String?, error: String?) {
            loginCallback?.invoke(code, error)
            // Clearing makes delivery one-shot: a second result finds null and is dropped.
            loginCallback = null  // 清空回调
        }
    }
    
    /**
     * The final true asks the SDK to check the app signature.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)
    
    init {
        // 注册到微信
        val result = wxApi.registerApp(APP_ID)
        Log.d("WeChatLoginHelper", "注册微信APP结果: $result")
    }
    
    /**
     * 检查微信是否已安装
     */
    fun isWeChatInstalled(): Boolean {
        val installed = wxApi.isWXAppInstalled
        Log.d("WeChatLoginHelper", "微信是否安装: $installed, APP_ID: $APP_ID")
        return installed
    }
    
    /**
     * 发起微信登录
     */
    fun login(callback: (code: String?, error: String?) -> Unit) {
        // 保存回调
        loginCallback = callback
        
        // A missing client is reported synchronously and no request is sent.
        if (!isWeChatInstalled()) {
            callback(null, "请先安装微信客户端")
            return
        }
        
        // 发起授权请求
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"  // 应用授权作用域，获取用户信息
        // The state value is constant, and onResp below never compares it.
        req.state = "wechat_login"     // 固定的状态标识
        
        // The boolean result of sendReq is ignored, so the outcome only ever arrives through the
        // callback.
        wxApi.sendReq(req)
    }
    
    /**
     * 微信回调Activity
     */
    class WXEntryActivity : IWXAPIEventHandler {
        
        override fun onReq(req: BaseReq?) {
            // 收到微信请求
        }
        
        override fun onResp(resp: BaseResp?) {
            var code: String? = null
            var error: String? = null
            
            // A null response or one of any other type skips the callback but still reaches the
            // clearing below, so a pending login is discarded without ever being called.
            if (resp?.type == 1) { // SendAuth.Resp.TYPE
                val authResp = resp as SendAuth.Resp
                // For example, ERR_OK delivers (code, null), a cancel delivers (null, "用户取消授权"),
                // and any unlisted code delivers null plus a message that embeds the number.
                when (authResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // 用户同意，获取到code
                        code = authResp.code
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        // 用户取消
                        error = "用户取消授权"
                    }
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                        // 用户拒绝授权
                        error = "用户拒绝授权"
                    }
                    else -> {
                        error = "授权失败，错误码：${authResp.errCode}"
                    }
                }
                
                // 返回结果给调用者
                loginCallback?.invoke(code, error)
            }
            
            loginCallback = null  // 清空回调
            // This is a local no-op, so nothing is closed.
            finish()
        }
        
        private fun finish() {
            // 该类并非真正的Activity，此处无操作
        }
    }
}
