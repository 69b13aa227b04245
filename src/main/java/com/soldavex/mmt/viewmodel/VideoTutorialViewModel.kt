/*
 * Loads system records through the repository singleton, keeps those whose sourceType is
 * "WxOfficial", groups them by their group field, and publishes the result as a StateFlow of
 * VideoTutorialUiState. Each call to loadVideoTutorials runs in viewModelScope. It first sets the
 * loading flag and clears the error, then finishes with either the grouped map or an error
 * message, with isLoading set back to false on every path.
 */
package com.soldavex.mmt.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldavex.mmt.repository.SysRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 视频教程 ViewModel
 * 
 * 管理视频教程功能的业务逻辑
 * 获取系统管理数据并筛选微信公众号来源的视频
 */
class VideoTutorialViewModel : ViewModel() {
    
    private val repository = SysRepository.getInstance()
    
    // UI 状态
    private val _uiState = MutableStateFlow(VideoTutorialUiState())
    val uiState: StateFlow<VideoTutorialUiState> = _uiState.asStateFlow()
    
    /**
     * 加载视频教程
     * 
     * 获取系统管理数据并筛选微信公众号来源的记录
     */
    fun loadVideoTutorials() {
        viewModelScope.launch {
            // Clearing error here removes a previous message during a retry, while copy keeps
            // tutorials from any earlier successful load.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            repository.getAllSysData()
                .onSuccess { response ->
                    if (response.errorCode == "200") {
                        // A null list becomes an empty list, which yields an empty map rather than
                        // an error.
                        val wxOfficialItems = response.list?.filter { 
                            it.sourceType == "WxOfficial" 
                        } ?: emptyList()
                        
                        // 按分组用于显示（每个分组可能有多个视频）
                        val grouped = wxOfficialItems.groupBy { it.group }
                        
                        // Only this branch replaces tutorials, and error stays null from the
                        // earlier reset.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            tutorials = grouped
                        )
                    } else {
                        // A non-"200" code keeps earlier tutorials and shows response.msg, which
                        // may be null.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = response.msg
                        )
                    }
                }
                .onFailure { exception ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = exception.message ?: "未知错误"
                    )
                }
        }
    }
}
