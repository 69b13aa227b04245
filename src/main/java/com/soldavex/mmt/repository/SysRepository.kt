/*
 * Exposes one shared repository that fetches all system data for the current store, passing the
 * network Result straight back to the caller.
 */
package com.soldavex.mmt.repository

import com.soldavex.mmt.model.SysGetAllResponse
import com.soldavex.mmt.network.ApiService
import com.soldavex.mmt.utils.GlobalPrefs

class SysRepository {
    
    private val apiService = ApiService.getInstance()
    
    companion object {
        @Volatile
        private var INSTANCE: SysRepository? = null
        
        fun getInstance(): SysRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SysRepository().also { INSTANCE = it }
            }
        }
    }
    
    suspend fun getAllSysData() : Result<SysGetAllResponse> {
        // A null store ID is sent as an empty string rather than failing.
        return apiService.getAllSysData(GlobalPrefs.storeID ?: "")
    }
}
