/*
 * Wraps the store's staff endpoints behind one process-wide instance. Each public method forwards
 * its arguments to the private post, which moves the blocking form post onto Dispatchers.IO and
 * returns the parsed reply as a Result. Callers may therefore await it from any coroutine,
 * including one on the main thread.
 */
package com.soldavex.mmt.network

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.ClerkListResponse
import com.soldavex.mmt.model.InviteQueryUserResponse
import com.soldavex.mmt.model.PromptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 员工管理API服务（ApiConfig.EmployeeAPI）。Requests go through ApiService's client, so
 * AuthInterceptor adds the token.
 */
class EmployeeService {

    companion object {
        @Volatile private var INSTANCE: EmployeeService? = null
        fun getInstance(): EmployeeService = INSTANCE ?: synchronized(this) {
            INSTANCE ?: EmployeeService().also { INSTANCE = it }
        }
    }

    private val api = ApiService.getInstance()

    private suspend fun <T> post(path: String, type: Class<T>, vararg fields: Pair<String, Any?>): Result<T> =
        withContext(Dispatchers.IO) { api.client.postForm(api.moshi, path, type, *fields) }

    suspend fun getClerkList(storeid: String) =
        post(ApiConfig.EmployeeAPI.LIST, ClerkListResponse::class.java, "storeid" to storeid)

    /** 按手机号或用户编码查找用户 */
    suspend fun searchEmployee(storeid: String, query: String) =
        post(ApiConfig.EmployeeAPI.SEARCH, InviteQueryUserResponse::class.java, "storeid" to storeid, "query" to query)

    /**
     * The userCode argument goes out under the lowercase form name usercode. rowId and roleId
     * below likewise go out as rowid and roleid.
     */
    suspend fun addEmployee(storeid: String, userCode: String) =
        post(ApiConfig.EmployeeAPI.ADD, BaseResponse::class.java, "storeid" to storeid, "usercode" to userCode)

    /**
     * Removal and nickname edits parse into PromptResponse, while the other changes parse into
     * BaseResponse, so callers read their replies through different types.
     */
    suspend fun removeEmployee(storeid: String, msgid: String) =
        post(ApiConfig.EmployeeAPI.REMOVE, PromptResponse::class.java, "storeid" to storeid, "msgid" to msgid)

    suspend fun editNickname(storeid: String, msgid: String, newNickname: String) =
        post(ApiConfig.EmployeeAPI.EDIT, PromptResponse::class.java, "storeid" to storeid, "msgid" to msgid, "nickname" to newNickname)

    suspend fun setStoreManager(storeid: String, rowId: String) =
        post(ApiConfig.EmployeeAPI.SET_MANAGER, BaseResponse::class.java, "storeid" to storeid, "rowid" to rowId)

    suspend fun cancelUserRole(storeid: String, rowId: String, roleId: String) =
        post(ApiConfig.EmployeeAPI.CANCEL_USER_ROLE, BaseResponse::class.java, "storeid" to storeid, "rowid" to rowId, "roleid" to roleId)

    suspend fun changeOwner(storeid: String, uid: String) =
        post(ApiConfig.EmployeeAPI.CHANGE_OWNER, BaseResponse::class.java, "storeid" to storeid, "uid" to uid)

    suspend fun quitStore(storeid: String, rowId: String) =
        post(ApiConfig.EmployeeAPI.QUIT, BaseResponse::class.java, "storeid" to storeid, "rowid" to rowId)
}
