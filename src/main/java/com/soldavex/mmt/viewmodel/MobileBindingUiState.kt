package com.soldavex.mmt.viewmodel

/**
 * 手机号绑定UI状态数据类
 */
data class MobileBindingUiState(
    val currentPhone: String = "",
    val newPhone: String = "",
    val verificationCode: String = "",
    val isLoading: Boolean = false,
    val phoneError: String = "",
    val codeError: String = "",
    val toast: String = "",
    val message: String = "",
    val countdown: Int = 0,
    val canSend: Boolean = true,
    val sendAttempts: Int = 0
)
