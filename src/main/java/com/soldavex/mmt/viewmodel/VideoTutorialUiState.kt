package com.soldavex.mmt.viewmodel

import com.soldavex.mmt.model.SysItem

/**
 * 视频教程 UI 状态
 */
data class VideoTutorialUiState(
    val isLoading: Boolean = false,              // 是否加载中
    val tutorials: Map<String, List<SysItem>> = emptyMap(),  // 按分组的视频列表
    val error: String? = null                      // 错误信息
)
