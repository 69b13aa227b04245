/*
 * Renders the login page and runs two sign-in paths through AuthRepository: mobile number plus
 * password, and a WeChat authorization code obtained through WeChatLoginHelper. All screen state
 * is remembered Compose state. isLoading disables both login buttons while a request runs, and
 * errorMessage feeds the error text below the WeChat icon. Both paths require the agreement
 * checkbox: the password button through loginEnabled, and the WeChat button through an explicit
 * check in its click handler. On success the login destination is dropped from the back stack and
 * the app moves to product_list, then on to mobile_binding when no phone number is stored.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.soldavex.mmt.R
import com.soldavex.mmt.repository.AuthRepository
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.SafeDeviceInfoCollector
import com.soldavex.mmt.utils.WeChatLoginHelper
import com.soldavex.mmt.utils.isMobileNo

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.launch

/**
 * 登录页面
 */
@Composable
fun LoginScreen(navController: NavController) {
    val context = LocalContext.current
    val safeDeviceInfo = SafeDeviceInfoCollector.getSafeDeviceInfo(context)
    // The device summary is rebuilt on every recomposition. Only the WeChat path sends it, as an
    // argument to loginWithWeChat; the password path ignores it.
    val deviceInfo = "${safeDeviceInfo.manufacturer} ${safeDeviceInfo.brand} ${safeDeviceInfo.model},isEmulator=${safeDeviceInfo.isEmulator} ," +
            "${safeDeviceInfo.androidVersion} ${safeDeviceInfo.sdkInt}, ${safeDeviceInfo.country} ${safeDeviceInfo.language}, ${safeDeviceInfo.screenResolution} ${safeDeviceInfo.screenDensity}"
    // Remembering the result keeps one repository reference for the lifetime of this composition
    // instead of calling getInstance on every pass.
    val authRepository = remember { AuthRepository.getInstance() }
    var mobileNo by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The initial false is overwritten in the same composition below, so this acts as a value
    // derived from mobileNo, password and agreed.
    var loginEnabled by remember { mutableStateOf(false) }
    var agreed by remember { mutableStateOf(false) } // 隐私协议同意状态

    // Assigned once per composition: a second, different value written in the same pass would
    // invalidate this scope again and recompose without end.
    loginEnabled = isMobileNo(mobileNo) && password.isNotEmpty() && agreed

    // Both login paths set this flag. While it is true, the password button and the WeChat icon
    // are disabled.
    var isLoading by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when LoginScreen leaves the composition. The WeChat
    // callback also relaunches into this scope.
    val scope = rememberCoroutineScope()
    // Null hides the error text. Each login attempt clears it before starting.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // The helper is created once, with the context captured at first composition.
    val wechatLoginHelper = remember { WeChatLoginHelper(context) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(id = R.drawable.ic_logo_256),
            contentDescription = "App Logo",
            modifier = Modifier
                .size(120.dp)
                .padding(bottom = 24.dp)
        )

        // 手机号密码登录
        OutlinedTextField(
            value = mobileNo,
            onValueChange = { mobileNo = it },
            label = { Text(stringResource(R.string.phone_number)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = {
                scope.launch {
                    // The flag is set before the request so the button turns disabled on the next
                    // frame, and the old error is cleared so a stale message does not stay on
                    // screen during a retry.
                    isLoading = true
                    errorMessage = null
                    // A true result navigates away. False reads lastError and falls back to the
                    // fixed text when lastError is null.
                    if (authRepository.loginWithMobile(mobileNo, password)) {
                        navController.navigate("product_list") {
                            // Popping up to and including login removes this screen, so pressing
                            // back on the product list does not return here.
                            popUpTo("login") { inclusive = true }
                        }
                    } else {
                        errorMessage = authRepository.lastError ?: "登录失败"
                    }
                    // This reset runs after both outcomes. After a success the screen is already
                    // leaving, so it only matters on failure.
                    isLoading = false
                }
            },
            enabled = loginEnabled && !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.login))
        }

        Spacer(modifier = Modifier.height(32.dp))

        // 第三方分隔区域（分割线居中布局）
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧分割线
            Divider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = Color.LightGray
            )
            // 分割线文字
            Text(
                text = "第三方账号登录",
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
            // 右侧分割线
            Divider(
                modifier = Modifier.weight(1f),
                thickness = 1.dp,
                color = Color.LightGray
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // 微信登录按钮 + 文字
        IconButton(
            onClick = {
                if (!agreed) {
                    // The WeChat button ignores loginEnabled, so agreement is checked here
                    // instead, before any coroutine starts.
                    errorMessage = "请先阅读并同意隐私政策和用户协议"
                    return@IconButton
                }
                scope.launch {
                    try {
                        isLoading = true
                        errorMessage = null
                        // On this early exit isLoading is reset here, because the usual reset
                        // lives inside the login callback, which never runs on this path.
                        if (!wechatLoginHelper.isWeChatInstalled()) {
                            errorMessage = "请先安装微信客户端"
                            isLoading = false
                            return@launch
                        }
                        // The callback receives a code and an error. Its body is launched into the
                        // screen scope, so loginWithWeChat and the state writes run in a coroutine
                        // of this screen, not directly inside the callback.
                        wechatLoginHelper.login { code, error ->
                            scope.launch {
                                // An error wins even when a code is also present. The code is used
                                // only when error is null.
                                if (error != null) {
                                    errorMessage = "登录失败"
                                } else if (code != null) {
                                    try {
                                        // Arguments are passed exactly as written: the
                                        // authorization code, an empty string, the device summary
                                        // and the literal "1.2".
                                        val success =
                                            authRepository.loginWithWeChat(
                                                code,
                                                "",
                                                deviceInfo,
                                                "1.2"
                                            )
                                        if (success) {
                                            navController.navigate("product_list") {
                                                popUpTo("login") { inclusive = true }
                                            }
                                            // 微信登录时的手机号绑定
                                            if (GlobalPrefs.userPhone.isNullOrEmpty()) {
                                                // Navigation order matters here. product_list is
                                                // entered first with login popped, and
                                                // mobile_binding is then pushed on top, so leaving
                                                // the binding screen lands on the product list.
                                                navController.navigate("mobile_binding")
                                            }
                                        } else {
                                            errorMessage = "登录失败"
                                        }
                                    } catch (e: Exception) {
                                        errorMessage = "登录失败"
                                    }
                                }
                                // This reset runs for every callback outcome, including the case
                                // where both code and error are null, which shows no message.
                                isLoading = false
                            }
                        }
                    } catch (e: Exception) {
                        // This catch covers exceptions thrown directly by isWeChatInstalled or
                        // login. Failures inside the callback's own coroutine are handled by the
                        // inner try, since that code runs in a separate launch.
                        errorMessage = "登录失败"
                        isLoading = false
                    }
                }
            },
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape),
            enabled = !isLoading) {
            Image(
                painter = painterResource(id = R.drawable.ic_wechat),
                contentDescription = stringResource(R.string.wechat_login)
            )
        }
        // 微信登录文字（图标下方）
        Text(
            text = "微信登录",
            modifier = Modifier.padding(top = 4.dp), // 与图标间距 4dp
            color = Color.Gray, // 文字颜色
            fontSize = 12.sp
        )
        // Messages from the password path, the agreement check and the WeChat path all land in
        // this one slot, and each new message replaces the previous one.
        errorMessage?.let {
            Text(
                text = it,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        // 隐私协议勾选区域
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 多选框
            Checkbox(
                checked = agreed,
                onCheckedChange = { agreed = it }, // 点击复选框控制 agreed 状态
                colors = CheckboxDefaults.colors(checkedColor = Color(0xFF4169E1))
            )

            // Each link URL-encodes the page address before building the web_view route, so the
            // address's slashes and colon stay inside one route segment, followed by the page
            // title.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("我已阅读并同意", color = Color.Gray, fontSize = 12.sp)

                // 用户协议可点击文字
                TextButton(
                    onClick = {
                        val targetUrl = URLEncoder.encode(
                            "https://app-host.example:19080/pages/gqkx_a/user_agreement.html",
                            StandardCharsets.UTF_8.name()
                        )
                        navController.navigate("web_view/$targetUrl/用户协议")
                    },
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp) // 减少内边距
                ) {
                    // Opens the user agreement page in the web_view route with the title 用户协议.
                    Text("《用户协议》", fontSize = 12.sp)
                }

                Text("和", color = Color.Gray, fontSize = 12.sp)
                // 隐私政策可点击文字
                TextButton(
                    onClick = {
                        val targetUrl = URLEncoder.encode(
                            "https://app-host.example:19080/pages/gqkx_a/privacy_policy.html",
                            StandardCharsets.UTF_8.name()
                        )
                        navController.navigate("web_view/$targetUrl/隐私协议")
                    },
                    contentPadding = PaddingValues(horizontal = 4.dp, vertical = 0.dp) // 减少内边距
                ) {
                    // Opens the privacy policy page in the web_view route with the title 隐私协议.
                    Text("《隐私政策》", fontSize = 12.sp)
                }
            }
        }
    }
}
