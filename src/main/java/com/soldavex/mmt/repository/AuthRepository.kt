/*
 * Logs in by password, WeChat or cached token through ApiService, and on a response whose
 * errorCode is "200" saves it to GlobalPrefs before loading the store list into GlobalData. All
 * three login methods follow one path: a failed Result or a non-200 code returns false, while
 * success caches the login and only then calls loadStoreList, so that request runs after the new
 * login is saved. One shared instance is reached through getInstance. isValidToken only checks the
 * server's code and stores nothing.
 */
package com.soldavex.mmt.repository

import android.util.Log
import com.soldavex.mmt.network.ApiService
import com.soldavex.mmt.ui.screens.buy.StoreItem
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.GlobalPrefs

/**
 * 认证相关仓库
 * 负责所有登录、验证 Token 的网络请求
 */
class AuthRepository {

    private val apiService = ApiService.getInstance()

    /**
     * The server's message, or the transport error, of the last password login that failed.
     */
    var lastError: String? = null
        /**
         * Only loginWithMobile writes this, and a successful login does not clear it, so it can
         * still hold an older failure after a later success.
         */
        private set

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var instance: AuthRepository? = null

        fun getInstance(): AuthRepository {
            // The second null check inside synchronized stops two threads that both saw null from
            // each building an instance.
            return instance ?: synchronized(this) {
                instance ?: AuthRepository().also { instance = it }
            }
        }
    }
    /**
     * 登录成功后，初始化所有需要立即缓存的业务数据
     * （店铺列表）
     */
    private suspend fun loadStoreList() {
        // Every error here is only logged and never rethrown, so a login method still returns true
        // when the store list fails to load.
        try {
            val result = StoreRepository.getInstance().getStoreList()
            result.onSuccess { response ->
                if (response.errorCode == "200") {
                    val currentSelectedId = GlobalPrefs.storeID  // 获取之前选中的店铺ID
                    // take(8) keeps the first eight characters of storeid, or the whole id when it
                    // is shorter, so "12345" stays "12345".
                    val storeItems = response.data.map { info ->
                        StoreItem(
                            storeId = info.storeid,
                            name = info.storename,
                            storeDisplyCode = info.storeid.take(8),  // 取 storeid 前8位作为 storeCode
                            createDate = info.createtime,
                            expireDate = info.expiredate,
                            maxEmployeeCount = info.maxEmployeeCount,
                            isVip = info.isVip,
                            isSelected = info.storeid == currentSelectedId,
                            isOwner = info.fromcode == "owner",
                            isExpired = info.isExpired,
                            null,
                            false,
                            isActiveExport = info.isActiveExport
                        )
                    }
                    GlobalData.storeList = storeItems
                    // If no store matches the saved storeID, selectedStore keeps its previous
                    // value rather than being cleared.
                    storeItems.firstOrNull { it.isSelected }?.let { GlobalData.selectedStore = it }
                    Log.d("AuthRepository", "登录初始化完成：店铺列表已缓存，数量=${storeItems.size}")
                } else {
                    Log.w("AuthRepository", "获取店铺列表失败：${response.msg}")
                }
            }
            result.onFailure { e ->
                Log.e("AuthRepository", "获取店铺列表异常", e)
            }
        } catch (e: Exception) {
            Log.e("AuthRepository", "initAfterLogin 发生异常", e)
        }
    }
    /**
     * 调用密码登录接口，并自动保存 LoginResponse 到 GlobalPrefs
     * @return true=登录成功, false=登录失败
     */
    suspend fun loginWithMobile(mobile: String, password: String): Boolean {
        val deviceId = GlobalPrefs.deviceId
        val result = apiService.loginWithMobile(
            mobile = mobile,
            password = password,
            androidid = deviceId,
            appcode = "GQKX_A"
        )
        // getOrThrow cannot throw on this branch because isSuccess was checked first.
        if (result.isSuccess) {
            val login = result.getOrThrow()
            if (login.errorCode == "200") {
                GlobalPrefs.saveLoginResponse(login)  // 核心：数据已缓存到全局
                GlobalPrefs.freshToken = login.token  // 刷新 Token
                Log.d("AuthRepository", "密码登录成功，用户信息已更新到缓存")
                loadStoreList()
                return true
            }
            lastError = login.msg
        } else {
            // The exception message may itself be null, so lastError can be null after a transport
            // failure.
            lastError = result.exceptionOrNull()?.message
        }
        return false
    }
    /**
     * 调用微信登录接口，并自动保存 LoginResponse 到 GlobalPrefs
     * @return true=登录成功, false=登录失败
     */
    suspend fun loginWithWeChat(logincode: String,
                                inviter: String,
                                deviceInfo: String,
                                appVersion: String): Boolean {

        val result = apiService.loginWithWeChat(
            logincode = logincode,
            inviter = inviter,
            deviceInfo = deviceInfo,
            appVersion = appVersion
        )
        // Unlike the password login, failures here leave lastError untouched.
        if (result.isSuccess) {
            val login = result.getOrThrow()
            if (login.errorCode == "200") {
                GlobalPrefs.saveLoginResponse(login)  // 核心：数据已缓存到全局
                GlobalPrefs.freshToken = login.token  // 刷新 Token
                Log.d("AuthRepository", "用户信息已更新到缓存")
                loadStoreList()
                return true
            }
        }
        return false
    }

    /**
     * 使用缓存的 Token 自动登录
     * @return true=登录成功, false=登录失败
     */
    suspend fun loginWithFreshToken(): Boolean {
        val token = GlobalPrefs.freshToken
        val deviceId = GlobalPrefs.deviceId
        // A null or empty token returns false before any network call is made.
        if (token.isNullOrEmpty()) {
            Log.d("AuthRepository", "loginWithFreshToken() , freshToken为空")
            return false
        }

        val result = apiService.loginWithFreshToken(
            freshtoken = token,
            androidid = deviceId,
            appcode = "GQKX_A"
        )

        if (result.isSuccess) {
            val login = result.getOrThrow()
            if (login.errorCode == "200") {
                // freshToken is not rewritten here, so the stored token stays the one used for
                // this request.
                GlobalPrefs.saveLoginResponse(login)  // 数据已缓存到全局
                Log.d("AuthRepository", "用户信息已更新到缓存")
                loadStoreList()
                return true
            }
        }
        return false
    }

    /**
     * 验证 Token 是否有效
     * @return true=Token有效, false=Token无效或网络错误
     */
    suspend fun isValidToken(): Boolean {
        val result = apiService.isValidToken()
        // A network failure is reported the same as an invalid token, and nothing is cached in
        // either case.
        return if (result.isSuccess) {
            val response = result.getOrThrow()
            response.errorCode == "200"
        } else {
            false
        }
    }
}
