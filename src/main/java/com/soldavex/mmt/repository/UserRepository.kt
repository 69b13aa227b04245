/*
 * Forwards the SMS code request and the phone-binding request to ApiService. For binding, it fills
 * in the logged-in user's openid.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.network.ApiService
import com.soldavex.mmt.utils.GlobalPrefs

/**
 * 用户相关仓库
 * 短信验证码与手机号绑定；绑定的是当前登录用户（GlobalPrefs 中的 openid）
 */
class UserRepository {

    private val apiService = ApiService.getInstance()

    suspend fun sendVerificationCode(phonenum: String): Result<BaseResponse> =
        apiService.sendVerificationCode(phonenum)

    /**
     * A null openid is sent as an empty string rather than stopping the call.
     */
    suspend fun bindPhoneNumber(phonenum: String, vcode: String): Result<BaseResponse> =
        apiService.bindPhoneNumber(GlobalPrefs.userOpenid ?: "", phonenum, vcode)
}
