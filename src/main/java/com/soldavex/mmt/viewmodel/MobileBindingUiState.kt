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
    val errorMessage: String = "",
    val successMessage: String = "",
    val countdown: Int = 0,
    val canSendCode: Boolean = true,
    val sendAttempts: Int = 0
)
