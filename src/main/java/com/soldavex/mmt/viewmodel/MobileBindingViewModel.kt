/*
 * Drives a screen for binding or changing the user's phone number: it checks the input, asks
 * UserRepository to send an SMS code, then submits the number and code for binding. Every result
 * lands in one MobileBindingUiState held in a StateFlow, and each change copies the latest value.
 * GlobalPrefs supplies the current phone and a per-day send counter keyed by a yyyy-MM-dd date
 * string, and that counter caps sends at three per day. A successful send raises the counter and
 * starts a 60-second countdown job, which is cancelled when a new one starts or the ViewModel is
 * cleared.
 */
package com.soldavex.mmt.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldavex.mmt.repository.UserRepository
import com.soldavex.mmt.utils.GlobalPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MobileBindingViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(MobileBindingUiState())
    val uiState: StateFlow<MobileBindingUiState> = _uiState.asStateFlow()

    private val userRepository = UserRepository()
    private var countdownJob: Job? = null

    init {
        // 初始化时获取当前手机号和今日发送次数
        loadCurrentPhone()
        loadTodaySendAttempts()
    }

    private fun loadCurrentPhone() {
        // An empty string stands for no stored phone, and confirmBinding later uses that emptiness
        // to choose between the "bound" and "changed" messages.
        val phone = GlobalPrefs.userPhone ?: ""
        _uiState.value = _uiState.value.copy(currentPhone = phone)
    }

    private fun loadTodaySendAttempts() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val lastSmsDate = GlobalPrefs.lastSmsDate
        // A stored count only applies if it was written on today's date; a count saved on an
        // earlier day is ignored and attempts start again at 0.
        val sendAttempts = if (lastSmsDate == today) {
            GlobalPrefs.todaySmsCount
        } else {
            0
        }
        // canSend follows the daily limit of three: 0 to 2 attempts leave it true, and 3 turns it
        // false.
        _uiState.value = _uiState.value.copy(
            sendAttempts = sendAttempts,
            canSend = sendAttempts < 3
        )
    }

    fun updateNewPhone(phone: String) {
        // Editing the number also clears its error, the toast and the message, so old feedback
        // disappears while the user types.
        _uiState.value = _uiState.value.copy(
            newPhone = phone,
            phoneError = "",
            toast = "",
            message = ""
        )
    }

    fun updateVerificationCode(code: String) {
        _uiState.value = _uiState.value.copy(
            verificationCode = code,
            codeError = "",
            toast = "",
            message = ""
        )
    }

    fun sendVerificationCode() {
        val currentState = _uiState.value

        // 验证手机号格式
        if (!isValidPhoneNumber(currentState.newPhone)) {
            _uiState.value = currentState.copy(phoneError = "请输入正确的手机号")
            return
        }

        // 检查发送次数限制
        if (currentState.sendAttempts >= 3) {
            _uiState.value = currentState.copy(toast = "今日验证码发送次数已达上限")
            return
        }

        viewModelScope.launch {
            // Builds on the snapshot taken before the checks, so isLoading is set on the state as
            // it was when the method was called.
            _uiState.value = currentState.copy(isLoading = true)

            try {
                // A successful Result only means a reply arrived; the server's errorCode string
                // "200" decides whether the code was sent, and any other code shows the server's
                // msg or a fallback text.
                userRepository.sendVerificationCode(currentState.newPhone).onSuccess { response ->
                    if (response.errorCode == "200") {
                        // 更新发送尝试次数
                        updateSendAttempts()

                        // 启动倒计时
                        startCountdown()

                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            message = "验证码已发送，请查收短信",
                            toast = ""
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            toast = response.msg ?: "发送验证码失败"
                        )
                    }
                }.onFailure {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        toast = "网络错误，请稍后重试"
                    )
                }
            } catch (e: Exception) {
                // Any exception thrown by the call or inside the handlers gets the same network
                // toast as onFailure.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    toast = "网络错误，请稍后重试"
                )
            }
        }
    }

    fun confirmBinding() {
        val currentState = _uiState.value

        // 验证手机号格式
        if (!isValidPhoneNumber(currentState.newPhone)) {
            _uiState.value = currentState.copy(phoneError = "请输入正确的手机号")
            return
        }

        // 验证验证码
        if (currentState.verificationCode.length != 4) {
            // Only the length is checked here, so any four characters pass, including non-digits.
            _uiState.value = currentState.copy(codeError = "请输入4位验证码")
            return
        }

        viewModelScope.launch {
            _uiState.value = currentState.copy(isLoading = true)

            try {
                userRepository.bindPhoneNumber(currentState.newPhone, currentState.verificationCode).onSuccess { response ->
                    if (response.errorCode == "200") {
                        // 绑定成功，更新本地存储
                        GlobalPrefs.userPhone = currentState.newPhone
                        // The message depends on the phone known before this call: an empty one
                        // means a first binding, otherwise it is a change. GlobalPrefs already
                        // holds the new number at this point.
                        val successMessage = if (currentState.currentPhone.isEmpty()) {
                            "手机号绑定成功"
                        } else {
                            "手机号修改成功"
                        }

                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            message = successMessage,
                            currentPhone = currentState.newPhone,
                            toast = ""
                        )

                        // 2秒后清空输入
                        delay(2000)
                        // After the 2-second pause the inputs and message are cleared, but
                        // currentPhone keeps the new number.
                        _uiState.value = _uiState.value.copy(
                            newPhone = "",
                            verificationCode = "",
                            message = ""
                        )
                    } else {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            toast = response.msg ?: "操作失败"
                        )
                    }
                }.onFailure {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        toast = "网络错误，请稍后重试"
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    toast = "网络错误，请稍后重试"
                )
            }
        }
    }

    private fun isValidPhoneNumber(phone: String): Boolean {
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9. For
        // example, "13812345678" passes, while "12812345678" and any 10-digit input fail.
        return phone.matches("^1[3-9]\\d{9}$".toRegex())
    }

    private fun updateSendAttempts() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val lastSmsDate = GlobalPrefs.lastSmsDate
        // For example, if the last date is today and the count is 2, the result is 3 and canSend
        // becomes false; any other stored date restarts the count at 1.
        val sendAttempts = if (lastSmsDate == today) {
            GlobalPrefs.todaySmsCount + 1
        } else {
            1
        }

        // The date and count are saved together so that loadTodaySendAttempts can tell whether the
        // count belongs to today.
        GlobalPrefs.lastSmsDate = today
        GlobalPrefs.todaySmsCount = sendAttempts

        _uiState.value = _uiState.value.copy(
            sendAttempts = sendAttempts,
            canSend = sendAttempts < 3
        )
    }

    private fun startCountdown() {
        // Cancelling first stops two loops from writing countdown at the same time.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            var time = 60
            // Publishes 60 down to 1, one value per second, then 0, so the countdown lasts about
            // 60 seconds.
            while (time > 0) {
                _uiState.value = _uiState.value.copy(countdown = time)
                delay(1000)
                time--
            }
            _uiState.value = _uiState.value.copy(countdown = 0)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown loop together with the ViewModel.
        countdownJob?.cancel()
    }
}
