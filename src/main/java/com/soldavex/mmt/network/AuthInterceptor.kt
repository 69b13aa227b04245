/*
 * Adds the stored token as a "token" header to every outgoing OkHttp request, except login and
 * update-check URLs. It then reads successful responses for an "error_code" that starts with "3".
 * On such a code it blocks to log in again with the stored fresh token through ApiService and
 * saves the result in GlobalPrefs. It then replays the original request once with the new token.
 * If that login fails, the first response is returned unchanged.
 */
package com.soldavex.mmt.network

import android.util.Log
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * OkHttp拦截器，用于在请求头中添加认证token
 * 同时处理认证失败时的自动重登录
 */
class AuthInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url.toString()
        
        // 跳过登录接口，避免循环调用
        val skipInterceptor = url.contains("/api/auth/loginWithWxOnAndroid") || 
                            url.contains("/api/auth/loginWithFreshToken") ||
                            url.contains("/api/auth/loginWithMobileOnAndroid") ||
                            url.contains("/api/app/checkUpdate")
        
        // Matching is by substring on the full URL, query included, so any URL containing these
        // paths bypasses token handling.
        if (skipInterceptor) {
            return chain.proceed(original)
        }
        
        val token = GlobalPrefs.getToken()
        
        // 构建新的请求，在请求头中添加token
        val requestBuilder = original.newBuilder()
        // With no stored token the request goes out without the header rather than failing.
        if (token != null) {
            requestBuilder.addHeader("token", token)
        }
        
        val newRequest = requestBuilder.build()
        val response = chain.proceed(newRequest)
        
        // 检查响应是否为认证失败（HTTP请求成功但body中为3开头的错误码）
        if (response.isSuccessful) {
            // peekBody buffers a copy without consuming the body, so the caller can still read the
            // returned response. Long.MAX_VALUE lets the whole body be buffered.
            val responseBody = response.peekBody(Long.MAX_VALUE).string()
            try {
                val json = JSONObject(responseBody)
                // A missing key gives "", which never starts with "3". So "301" triggers a
                // re-login, while "200" or no code does not.
                val errorCode = json.optString("error_code", "")
                Log.d("AuthInterceptor", "$url , errorCode $errorCode")
                if (errorCode.startsWith("3")) {
                    Log.d("AuthInterceptor", "检测到错误码: $errorCode，开始自动重登录")
                    // 尝试自动重登录
                    if (attemptRefreshLogin()) {
                        Log.d("AuthInterceptor", "重登录成功，重新构建请求并重试")
                        
                        // 重新构建请求，使用新的token
                        val newToken = GlobalPrefs.getToken()
                        // Built from original rather than newRequest because addHeader appends,
                        // and reusing newRequest would send both the old and new token.
                        val retryBuilder = original.newBuilder()
                        if (newToken != null) {
                            retryBuilder.addHeader("token", newToken)
                        }
                        val retryRequest = retryBuilder.build()
                        
                        // 关闭当前响应，准备重试
                        response.close()
                        // The retried response is not inspected again, so each call re-logs in at
                        // most once.
                        return chain.proceed(retryRequest)
                    } else {
                        Log.e("AuthInterceptor", "自动重登录失败")
                    }
                }
            } catch (e: IOException) {
                // Rethrown so I/O failures reach the caller instead of being logged as parse
                // errors.
                throw e
            } catch (e: Exception) {
                Log.e("AuthInterceptor", "解析响应JSON失败: ${e.message}")
            }
        }
        return response
    }
    
    /**
     * 尝试使用fresh_token自动重登录
     */
    private fun attemptRefreshLogin(): Boolean {
        try {
            val refreshToken = GlobalPrefs.freshToken
            val deviceId = GlobalPrefs.deviceId
            
            if (refreshToken.isNullOrEmpty()) {
                Log.e("AuthInterceptor", "freshToken 为空，无法自动重登录")
                return false
            }
            
            // 在协程中执行异步调用
            return runBlocking {
                val result = ApiService.getInstance().loginWithFreshToken(
                    refreshToken,
                    deviceId,
                    "GQKX_A"
                )
                
                if (result.isSuccess) {
                    val loginResponse = result.getOrNull()
                    // Only "200" counts as success; a null response or any other code returns
                    // false.
                    if (loginResponse?.errorCode == "200") {
                        // 保存登录信息
                        GlobalPrefs.saveLoginResponse(loginResponse)
                        true
                    } else {
                        Log.e("AuthInterceptor", "重登录返回错误: ${loginResponse?.msg}")
                        false
                    }
                } else {
                    Log.e("AuthInterceptor", "重登录请求失败: ${result.exceptionOrNull()?.message}")
                    false
                }
            }
        } catch (e: Exception) {
            // Any exception yields false, so intercept falls back to returning the original
            // response.
            Log.e("AuthInterceptor", "自动重登录异常: ${e.message}")
            return false
        }
    }
}
