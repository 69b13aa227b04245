/*
 * Wraps a store-configuration HTTP API in suspending calls that each return a Result of a typed
 * response model. Each public suspend function switches to Dispatchers.IO and passes its arguments
 * to a private request builder. That builder calls post with an ApiConfig path, the response class
 * and named form fields. post hands these, with the shared Moshi instance, to the client's
 * postForm extension. getInstance lazily creates one StoreConfigServer and returns it to later
 * callers, so they share its Moshi instance, client and interceptors.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.LocationListResponse
import com.soldavex.mmt.model.PeriodConfigListResponse
import com.soldavex.mmt.model.PeriodConfigResponse
import com.soldavex.mmt.model.PeriodTemplateDetailsResponse
import com.soldavex.mmt.model.PeriodTemplateListResponse
import com.soldavex.mmt.model.ShelveListResponse
import com.soldavex.mmt.model.SupplierListResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Holds no per-call state: its only fields are the JSON parser, the logging interceptor and the
 * HTTP client, and every request reuses them.
 */
class StoreConfigServer {
    
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection, which
     * the response models passed to post rely on for decoding.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // NONE keeps headers and request and response bodies out of the device log.
        level = HttpLoggingInterceptor.Level.NONE
    }
    
    /**
     * AuthInterceptor is added before the logging interceptor, so OkHttp runs it first on each
     * request and the logger sees the request it passes on. Connecting, reading and writing each
     * fail after 30 seconds without progress.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    /**
     * post returns its Result synchronously, so each wrapper runs it on Dispatchers.IO and resumes
     * the caller with that Result; every public method below follows this pattern.
     */
    suspend fun getLocationList(storeid: String): Result<LocationListResponse> = withContext(Dispatchers.IO) {
        getLocationListRequest(storeid)
    }
    
    suspend fun getShelveList(storeid: String): Result<ShelveListResponse> = withContext(Dispatchers.IO) {
        getShelveListRequest(storeid)
    }
    
    /**
     * Ids here are Int, while the period-config calls below take their id as a String; both are
     * sent under the field name id.
     */
    suspend fun delete(storeid: String, id: Int): Result<BaseResponse> = withContext(Dispatchers.IO) {
        deleteRequest(storeid, id)
    }
    
    suspend fun update(storeid: String, id: Int, name: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        updateRequest(storeid, id, name)
    }
    
    suspend fun addLocation(storeid: String, name: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        addLocationRequest(storeid, name)
    }
    
    /**
     * The batch variants take the same single name string as addLocation and addSupplier and
     * differ from them only in the path they post to.
     */
    suspend fun addBatchLocation(storeid: String, name: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        addBatchLocationRequest(storeid, name)
    }
    
    suspend fun getSupplierList(storeid: String): Result<SupplierListResponse> = withContext(Dispatchers.IO) {
        getSupplierListRequest(storeid)
    }
    
    suspend fun addSupplier(storeid: String, name: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        addSupplierRequest(storeid, name)
    }
    
    suspend fun addBatchSupplier(storeid: String, name: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        addBatchSupplierRequest(storeid, name)
    }
    
    suspend fun getPeriodConfigList(storeid: String): Result<PeriodConfigListResponse> = withContext(Dispatchers.IO) {
        getPeriodConfigListRequest(storeid)
    }
    
    /**
     * begin and end are sent as Int, and lingqi and xiajia as Double. For example, storeid S1,
     * begin 1, end 30, lingqi 0.5 and xiajia 0.2 give five fields, in that order.
     */
    suspend fun addPeriodConfig(
        storeid: String,
        begin: Int,
        end: Int,
        lingqi: Double,
        xiajia: Double
    ): Result<BaseResponse> = withContext(Dispatchers.IO) {
        addPeriodConfigRequest(storeid, begin, end, lingqi, xiajia)
    }
    
    /**
     * Takes the same fields as addPeriodConfig plus id, which is sent second, right after storeid.
     */
    suspend fun editPeriodConfig(
        storeid: String,
        id: String,
        begin: Int,
        end: Int,
        lingqi: Double,
        xiajia: Double
    ): Result<BaseResponse> = withContext(Dispatchers.IO) {
        editPeriodConfigRequest(storeid, id, begin, end, lingqi, xiajia)
    }
    
    suspend fun getPeriodConfig(storeid: String, id: String): Result<PeriodConfigResponse> = withContext(Dispatchers.IO) {
        getPeriodConfigRequest(storeid, id)
    }
    
    suspend fun deletePeriodConfig(storeid: String, id: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        deletePeriodConfigRequest(storeid, id)
    }
    
    suspend fun recalcNearAndOffDay(storeid: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        recalcNearAndOffDayRequest(storeid)
    }
    
    /**
     * The template list and details calls send no storeid; only usePeriodTemplate sends a
     * template's eicode together with a store.
     */
    suspend fun getPeriodTemplateList(keyword: String = ""): Result<PeriodTemplateListResponse> = withContext(Dispatchers.IO) {
        getPeriodTemplateListRequest(keyword)
    }
    
    suspend fun getPeriodTemplateDetails(eicode: String): Result<PeriodTemplateDetailsResponse> = withContext(Dispatchers.IO) {
        getPeriodTemplateDetailsRequest(eicode)
    }
    
    suspend fun usePeriodTemplate(storeid: String, eicode: String): Result<BaseResponse> = withContext(Dispatchers.IO) {
        usePeriodTemplateRequest(storeid, eicode)
    }
    
    // The requests behind the calls above, each posted as a form under the server's field names.
    private fun <T> post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
        client.postForm(moshi, path, type, *fields)

    /**
     * The class given to post fixes T, so each builder's response class decides the Result type of
     * the public wrapper that calls it.
     */
    private fun getLocationListRequest(storeid: String) =
        post(ApiConfig.LOCATION_LIST_PATH, LocationListResponse::class.java, "storeid" to storeid)

    private fun getShelveListRequest(storeid: String) =
        post(ApiConfig.SHELVE_LIST_PATH, ShelveListResponse::class.java, "storeid" to storeid)

    private fun deleteRequest(storeid: String, id: Int) =
        post(ApiConfig.STORE_CONFIG_DELETE_PATH, BaseResponse::class.java, "storeid" to storeid, "id" to id)

    private fun updateRequest(storeid: String, id: Int, name: String) =
        post(ApiConfig.STORE_CONFIG_UPDATE_PATH, BaseResponse::class.java, "storeid" to storeid, "id" to id, "name" to name)

    private fun addLocationRequest(storeid: String, name: String) =
        post(ApiConfig.STORE_CONFIG_ADD_LOCATION_PATH, BaseResponse::class.java, "storeid" to storeid, "name" to name)

    private fun addBatchLocationRequest(storeid: String, name: String) =
        post(ApiConfig.STORE_CONFIG_ADD_BATCH_LOCATION_PATH, BaseResponse::class.java, "storeid" to storeid, "name" to name)

    private fun getSupplierListRequest(storeid: String) =
        post(ApiConfig.SUPPLIER_LIST_PATH, SupplierListResponse::class.java, "storeid" to storeid)

    private fun addSupplierRequest(storeid: String, name: String) =
        post(ApiConfig.STORE_CONFIG_ADD_SUPPLIER_PATH, BaseResponse::class.java, "storeid" to storeid, "name" to name)

    private fun addBatchSupplierRequest(storeid: String, name: String) =
        post(ApiConfig.STORE_CONFIG_ADD_BATCH_SUPPLIER_PATH, BaseResponse::class.java, "storeid" to storeid, "name" to name)

    private fun getPeriodConfigListRequest(storeid: String) =
        post(ApiConfig.GET_PERIOD_CONFIG_LIST_PATH, PeriodConfigListResponse::class.java, "storeid" to storeid)

    private fun addPeriodConfigRequest(storeid: String, begin: Int, end: Int, lingqi: Double, xiajia: Double) =
        post(ApiConfig.ADD_PERIOD_CONFIG_PATH, BaseResponse::class.java,
            "storeid" to storeid, "begin" to begin, "end" to end, "lingqi" to lingqi, "xiajia" to xiajia)

    private fun editPeriodConfigRequest(storeid: String, id: String, begin: Int, end: Int, lingqi: Double, xiajia: Double) =
        post(ApiConfig.EDIT_PERIOD_CONFIG_PATH, BaseResponse::class.java,
            "storeid" to storeid, "id" to id, "begin" to begin, "end" to end, "lingqi" to lingqi, "xiajia" to xiajia)

    private fun getPeriodConfigRequest(storeid: String, id: String) =
        post(ApiConfig.GET_PERIOD_BY_ID, PeriodConfigResponse::class.java, "storeid" to storeid, "id" to id)

    private fun deletePeriodConfigRequest(storeid: String, id: String) =
        post(ApiConfig.DELETE_PERIOD_CONFIG_PATH, BaseResponse::class.java, "storeid" to storeid, "id" to id)

    private fun recalcNearAndOffDayRequest(storeid: String) =
        post(ApiConfig.RECALC_NEAR_AND_OFF_DAY_PATH, BaseResponse::class.java, "storeid" to storeid)

    private fun getPeriodTemplateListRequest(keyword: String) =
        post(ApiConfig.GET_PERIOD_TEMPLATE_LIST_PATH, PeriodTemplateListResponse::class.java, "keyword" to keyword)

    private fun getPeriodTemplateDetailsRequest(eicode: String) =
        post(ApiConfig.GET_PERIOD_TEMPLATE_DETAILS_PATH, PeriodTemplateDetailsResponse::class.java, "eicode" to eicode)

    private fun usePeriodTemplateRequest(storeid: String, eicode: String) =
        post(ApiConfig.USE_PERIOD_TEMPLATE_PATH, BaseResponse::class.java, "storeid" to storeid, "eicode" to eicode)

    companion object {
        // Volatile makes the write of instance by one thread visible to threads that read it
        // outside the lock.
        @Volatile
        private var instance: StoreConfigServer? = null
        
        fun getInstance(): StoreConfigServer {
            // The first check avoids locking once an instance exists. The second check, made
            // inside synchronized on the companion, stops two threads that both saw null from each
            // constructing an instance.
            return instance ?: synchronized(this) {
                // also stores the new object before returning it, so later calls take the unlocked
                // path.
                instance ?: StoreConfigServer().also { instance = it }
            }
        }
    }
}
