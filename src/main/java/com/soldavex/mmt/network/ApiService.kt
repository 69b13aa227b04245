/*
 * Sends the app's HTTP calls and returns each outcome as a Kotlin Result instead of throwing. Each
 * public suspend method switches to Dispatchers.IO. All of them except isValidToken hand their
 * arguments, plus this instance, to a top-level request function, which uses the shared client and
 * moshi fields. isValidToken builds, sends and parses its request inline. getInstance keeps one
 * lazily created ApiService, so callers share a single OkHttpClient, its connection pool and its
 * interceptors.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.CalcNearAndOffDayResponse
import com.soldavex.mmt.model.Get4in1Response
import com.soldavex.mmt.model.GoodsDetailResponse
import com.soldavex.mmt.model.GoodsListResponse
import com.soldavex.mmt.model.LastBatchResponse
import com.soldavex.mmt.model.LoginResponse
import com.soldavex.mmt.model.ProductDetailResponse
import com.soldavex.mmt.model.SysGetAllResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

class ApiService {
    
    // Request lines only, so passwords and tokens in bodies and headers stay out of the log
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }
    
    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * each request only after AuthInterceptor has handled it. Connect, read and write each time
     * out after 30 seconds. The field is internal so the request functions outside this class can
     * send calls with it.
     */
    internal val client = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection,
     * respecting constructor default values and non-null types. The field is internal so the
     * request functions can parse their responses with it.
     */
    internal val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    
    suspend fun loginWithMobile(
        mobile: String,
        password: String,
        androidid: String,
        appcode: String
    ): Result<LoginResponse> {
        // withContext runs the blocking call on the IO pool and suspends the caller until it
        // finishes. Inside the lambda, plain this is the CoroutineScope, so this@ApiService is
        // needed to pass the service itself.
        return withContext(Dispatchers.IO) {
            loginWithMobileRequest(mobile, password, androidid, appcode, this@ApiService)
        }
    }
    
    suspend fun loginWithWeChat(
        logincode: String,
        inviter: String,
        deviceInfo: String,
        appVersion: String
    ): Result<LoginResponse> {
        return withContext(Dispatchers.IO) {
            loginWithWeChatRequest(logincode, inviter, deviceInfo, appVersion, this@ApiService)
        }
    }
    
    suspend fun isValidToken(): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            try {
                // The form body has no fields, so the server can judge the token only from the URL
                // and headers, including any headers the client's interceptors add.
                val requestBody = FormBody.Builder().build()
                val request = Request.Builder()
                    .url(ApiConfig.BASE_URL + ApiConfig.IS_VALIDE_TOKEN)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build()
                
                // execute() blocks the current thread, which is acceptable here only because this
                // code runs inside the IO dispatcher.
                val response = client.newCall(request).execute()
                // string() reads the whole body into memory, and the body can be read only once. A
                // null body falls to the failure branch, which reports the HTTP code.
                val responseBody = response.body?.string()
                
                // Success needs both a 2xx status and a body. For example, a 401 response becomes
                // a failure with the message "网络请求失败: 401" without any attempt to parse it.
                if (response.isSuccessful && responseBody != null) {
                    val adapter = moshi.adapter(BaseResponse::class.java)
                    // fromJson returns null when the JSON is the literal null, which is handled as
                    // a parse failure. Malformed JSON throws instead and is caught below.
                    val result = adapter.fromJson(responseBody)
                    if (result != null) {
                        Result.success(result)
                    } else {
                        Result.failure(Exception("解析响应失败"))
                    }
                } else {
                    Result.failure(Exception("网络请求失败: ${response.code}"))
                }
            } catch (e: IOException) {
                Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
    
    suspend fun loginWithFreshToken(
        freshtoken: String,
        androidid: String,
        appcode: String
    ): Result<LoginResponse> {
        return withContext(Dispatchers.IO) {
            loginWithFreshTokenRequest(freshtoken, androidid, appcode, this@ApiService)
        }
    }
    
    /**
     * Every filter defaults to an empty string and both sort fields default to 0, so a first-page
     * call can pass just pageindex, pagesize and storeid. The arguments are passed to
     * getGoodsListRequest by position, so their order must match its parameter list.
     */
    suspend fun getGoodsList(
        pageindex: Int,
        pagesize: Int,
        storeid: String,
        goodsname: String = "",
        day: String = "",
        batchNo: String = "",
        location: String = "",
        uid: String = "",
        typename: String = "",
        supplier: String = "",
        queryPeriodBegin: String = "",
        queryPeriodEnd: String = "",
        sortkey: Int = 0,
        sortway: Int = 0
    ): Result<GoodsListResponse> {
        return withContext(Dispatchers.IO) {
            getGoodsListRequest(
                pageindex, pagesize, storeid, goodsname, day, batchNo, location,
                uid, typename, supplier, queryPeriodBegin, queryPeriodEnd, sortkey, sortway,
                this@ApiService
            )
        }
    }
    
    suspend fun getGoodsDetail(
        storeid: String,
        id: String
    ): Result<GoodsDetailResponse> {
        return withContext(Dispatchers.IO) {
            getGoodsDetailRequest(storeid, id, this@ApiService)
        }
    }
    
    suspend fun getProductDetail(
        storeid: String,
        goodsbarcode: String
    ): Result<ProductDetailResponse> {
        return withContext(Dispatchers.IO) {
            getProductDetailRequest(storeid, goodsbarcode, this@ApiService)
        }
    }
    
    suspend fun get4in1Data(
        storeid: String
    ): Result<Get4in1Response> {
        return withContext(Dispatchers.IO) {
            get4in1DataRequest(storeid, this@ApiService)
        }
    }
    
    suspend fun getLastBatchInfo(
        storeid: String,
        goodsbarcode: String
    ): Result<LastBatchResponse> {
        return withContext(Dispatchers.IO) {
            getLastBatchInfoRequest(storeid, goodsbarcode, this@ApiService)
        }
    }
    
    suspend fun getAllSysData(
        storeid: String
    ): Result<SysGetAllResponse> {
        return withContext(Dispatchers.IO) {
            getAllSysDataRequest(storeid, this@ApiService)
        }
    }
    
    suspend fun sendVerificationCode(
        phonenum: String
    ): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            sendVerificationCodeRequest(phonenum, this@ApiService)
        }
    }
    
    suspend fun bindPhoneNumber(
        openid: String,
        phonenum: String,
        vcode: String
    ): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            bindPhoneNumberRequest(openid, phonenum, vcode, this@ApiService)
        }
    }
    
    /**
     * This method and the six setters after it each send one store setting as an Int value through
     * their own request function, and each returns BaseResponse.
     */
    suspend fun setDeleteGoods(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setDeleteGoodsRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setHideCost(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setHideCostRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setNoActionOffShelf(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setNoActionOffShelfRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setNoActionSoldOut(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setNoActionSoldOutRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setOnlyScanLib(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setOnlyScanLibRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setUpdateGoods(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setUpdateGoodsRequest(storeid, value, this@ApiService)
        }
    }
    
    suspend fun setCode128(storeid: String, value: Int): Result<BaseResponse> {
        return withContext(Dispatchers.IO) {
            setCode128Request(storeid, value, this@ApiService)
        }
    }
    
    /**
     * Unlike the other store calls, storeid may be null here, and it is passed on unchanged.
     */
    suspend fun calcNearAndOffDayV2(
        storeid: String?,
        code: String,
        expiredate: String,
        period: Int
    ): Result<CalcNearAndOffDayResponse> {
        return withContext(Dispatchers.IO) {
            calcNearAndOffDayV2Request(storeid, code, expiredate, period, this@ApiService)
        }
    }
    
    companion object {
        @Volatile
        private var INSTANCE: ApiService? = null
        
        fun getInstance(): ApiService {
            // The first null check skips the lock once an instance exists. The second check,
            // inside the lock, stops two threads that both saw null from each building a separate
            // ApiService.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ApiService().also { INSTANCE = it }
            }
        }
    }
}
