package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.soldavex.mmt.viewmodel.MobileBindingViewModel

/**
 * 手机号绑定页面（微信登录后绑定或修改手机号）
 *
 * The phone number and the 4-digit SMS code go to MobileBindingViewModel, which keeps the 60 s
 * countdown and the daily send limit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MobileBindingScreen(navController: NavController, viewModel: MobileBindingViewModel = viewModel()) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (state.currentPhone.isEmpty()) "绑定手机号" else "修改手机号") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (state.currentPhone.isNotEmpty()) {
                Text("当前手机号：${state.currentPhone}")
            }
            OutlinedTextField(
                value = state.newPhone,
                onValueChange = viewModel::updateNewPhone,
                label = { Text("手机号") },
                isError = state.phoneError.isNotEmpty(),
                supportingText = { if (state.phoneError.isNotEmpty()) Text(state.phoneError) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = state.verificationCode,
                    onValueChange = viewModel::updateVerificationCode,
                    label = { Text("验证码") },
                    isError = state.codeError.isNotEmpty(),
                    supportingText = { if (state.codeError.isNotEmpty()) Text(state.codeError) },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
                OutlinedButton(
                    onClick = viewModel::sendVerificationCode,
                    enabled = state.countdown == 0 && state.canSend && !state.isLoading,
                    modifier = Modifier.padding(start = 8.dp)
                ) {
                    Text(if (state.countdown > 0) "${state.countdown}秒" else "获取验证码")
                }
            }
            Button(
                onClick = viewModel::confirmBinding,
                enabled = !state.isLoading,
                modifier = Modifier.fillMaxWidth()
            ) {
                MobileBindingButtonLabel(uiState)
            }
            if (state.toast.isNotEmpty()) MobileBindingErrorText(uiState)
            if (state.message.isNotEmpty()) MobileBindingSuccessText(uiState)
        }
    }
}
