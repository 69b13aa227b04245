/*
 * Wraps EmployeeService for managing a store's staff: each suspend method forwards its arguments
 * plus the selected store id and returns the service's Result unchanged, with no caching or retry
 * here. Callers reach it through getInstance, so one repository and one service handle are shared
 * across the app.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.model.ClerkListResponse
import com.soldavex.mmt.model.InviteQueryUserResponse
import com.soldavex.mmt.model.PromptResponse
import com.soldavex.mmt.network.EmployeeService
import com.soldavex.mmt.utils.GlobalData

/**
 * 员工管理数据仓库
 */
class EmployeeRepository {
    companion object {
        /**
         * Volatile makes an instance written under the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var instance: EmployeeRepository? = null

        fun getInstance(): EmployeeRepository {
            return instance ?: synchronized(this) {
                // Checked again inside the lock so that two threads that both saw null do not each
                // build a repository.
                instance ?: EmployeeRepository().also { instance = it }
            }
        }
    }

    /**
     * Resolved once when the single repository is built, so every request goes through the same
     * service object.
     */
    private val employeeService = EmployeeService.getInstance()

    /**
     * Every method reads GlobalData.selectedStoreId at call time (the store whose card opened the
     * list, else the current store), so a changed store applies to the next request.
     */
    suspend fun getEmployeeList(): Result<ClerkListResponse> =
        employeeService.getClerkList(GlobalData.selectedStoreId)

    suspend fun searchEmployee(query: String): Result<InviteQueryUserResponse> =
        employeeService.searchEmployee(GlobalData.selectedStoreId, query)

    suspend fun addEmployee(userCode: String): Result<BaseResponse> =
        employeeService.addEmployee(GlobalData.selectedStoreId, userCode)

    suspend fun removeEmployee(msgid: String): Result<PromptResponse> =
        employeeService.removeEmployee(GlobalData.selectedStoreId, msgid)

    suspend fun eidtNickname(msgid: String, newNickname: String): Result<PromptResponse> =
        employeeService.editNickname(GlobalData.selectedStoreId, msgid, newNickname)

    suspend fun setStoreManager(rowId: String): Result<BaseResponse> =
        employeeService.setStoreManager(GlobalData.selectedStoreId, rowId)

    suspend fun cancelUserRole(rowId: String, roleId: String): Result<BaseResponse> =
        employeeService.cancelUserRole(GlobalData.selectedStoreId, rowId, roleId)

    suspend fun changeOwner(uid: String): Result<BaseResponse> =
        employeeService.changeOwner(GlobalData.selectedStoreId, uid)

    suspend fun quitStore(rowId: String): Result<BaseResponse> =
        employeeService.quitStore(GlobalData.selectedStoreId, rowId)
}
