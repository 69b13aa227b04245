/*
 * Holds the store list screen state in a StateFlow and fills it from StoreRepository as soon as
 * the view model is created. loadStoreList turns on a loading flag, maps each returned store to a
 * StoreItem, and marks as selected the store whose id equals GlobalPrefs.storeID. It then stores
 * either the list or an error message. selectStore moves the selection within the list already
 * loaded without fetching again, and getSelectedStore reads the current choice. Every update
 * copies the previous state, so fields a step does not name keep their values.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 门店列表ViewModel
 * 管理门店列表界面的数据状态和业务逻辑
 */
class StoreListViewModel : ViewModel() {

    /**
     * Only this class writes the state; the UI collects uiState, a read-only view of it.
     */
    private val _uiState = MutableStateFlow(StoreListUiState())
    val uiState: StateFlow<StoreListUiState> = _uiState.asStateFlow()

    val storeRepository = StoreRepository.getInstance()

    /**
     * Starts the first load at construction, so callers need not call loadStoreList themselves.
     */
    init {
        loadStoreList()
    }

    /**
     * 加载门店列表
     */
    fun loadStoreList() {
        viewModelScope.launch {
            try {
                // Clears any old error so that a retry does not keep showing it while loading.
                _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

                storeRepository.getStoreList()
                    .onSuccess { response ->
                        if (response.errorCode == "200") {
                            // 获取当前选中的门店ID
                            val currentStoreId = GlobalPrefs.storeID

                            // take(8) returns the whole id when it is shorter, e.g. "abc123" stays
                            // "abc123" while "abcdef123456" becomes "abcdef12".
                            val storeItems = response.data.map { storeInfo ->
                                StoreItem(
                                    storeId = storeInfo.storeid,
                                    name = storeInfo.storename,
                                    storeDisplyCode = storeInfo.storeid.take(8), // 取前8位作为显示代码
                                    createDate = storeInfo.createtime,
                                    expireDate = storeInfo.expiredate,
                                    maxEmployeeCount = storeInfo.maxEmployeeCount,
                                    isVip = storeInfo.isVip,
                                    isSelected = storeInfo.storeid == currentStoreId, // 根据storeID设置选中状态
                                    isOwner = storeInfo.fromcode == "owner", // 设置是否是创建者
                                    isExpired = storeInfo.isExpired, // 设置是否过期
                                    isActiveExport = storeInfo.isActiveExport
                                )
                            }
                            
                            // 找到当前选中的门店
                            val selectedStore = storeItems.find { it.isSelected }
                            
                            // selectedStore is null when no id matches GlobalPrefs.storeID, and
                            // errorMessage stays null from the reset above.
                            _uiState.value = _uiState.value.copy(
                                stores = storeItems,
                                selectedStore = selectedStore, // 设置选中的门店
                                isLoading = false
                            )
                        } else {
                            // A non-200 code keeps the previously loaded stores and selection; it
                            // only ends loading and shows msg.
                            _uiState.value = _uiState.value.copy(
                                isLoading = false,
                                errorMessage = response.msg
                            )
                        }
                    }
                    .onFailure { error ->
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "未知错误"
                        )
                    }
            } catch (e: Exception) {
                // Catches exceptions thrown by the call itself or by the mapping inside onSuccess.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message ?: "未知错误"
                )
            }
        }
    }

    /**
     * 选择门店
     * @param storeId 门店ID
     */
    fun selectStore(storeId: String) {
        // An unknown storeId deselects every store and leaves selectedStore null. The choice is
        // not written to GlobalPrefs, so the next loadStoreList reselects by GlobalPrefs.storeID.
        val updatedStores = _uiState.value.stores.map { store ->
            store.copy(isSelected = store.storeId == storeId)
        }
        
        // 找到选中的门店
        val selectedStore = updatedStores.find { it.isSelected }
        
        _uiState.value = _uiState.value.copy(
            stores = updatedStores,
            selectedStore = selectedStore // 更新选中的门店对象
        )
    }

    /**
     * 获取选中的门店
     */
    fun getSelectedStore(): StoreItem? {
        return _uiState.value.selectedStore
    }
}
