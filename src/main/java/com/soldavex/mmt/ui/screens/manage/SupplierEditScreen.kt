/*
 * Compose screen that adds a new supplier or renames an existing one, with a single text field for
 * the name and a Save button in the bottom bar. The screen is in edit mode only when supplierId is
 * positive. Pressing Save checks the trimmed name, then calls the store config repository in a
 * coroutine and shows either a success or an error dialog. While isLoading is true, both the field
 * and the button are disabled. The screen navigates back only when the user confirms the success
 * dialog or taps the top-bar arrow.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.launch

/**
 * Every parameter has a default, so the preview can call this with no arguments; a supplierId of 0
 * or less selects add mode, and supplierName only seeds the text field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupplierEditScreen(
    controller: NavController = rememberNavController(),
    supplierId: Int = 0,
    supplierName: String = ""
) {
    // The initial value is taken on first composition only, so a later change to supplierName does
    // not overwrite what the user has typed.
    val inputValue = remember { mutableStateOf(supplierName) }
    // Set by the save coroutine and cleared in its finally block; while true, it disables the
    // button and field and switches the button label.
    val isLoading = remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }
    val showErrorDialog = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    // For example, supplierId 12 saves through update(12, name), while the default 0 saves through
    // addSupplier(name); the same flag picks the titles and the success text.
    val isEdit = supplierId > 0
    val coroutineScope = rememberCoroutineScope()
    // Remembered so getInstance runs once for this screen, not on every recomposition.
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }

    // 成功对话框
    if (showSuccessDialog.value) {
        // onDismissRequest does nothing, so a back press or an outside tap cannot close this
        // dialog; the confirm button is the only exit, and it also pops the back stack.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    onClick = {
                        showSuccessDialog.value = false
                        controller.popBackStack()
                    },
                    content = { Text("确定") }
                )
            },
            title = { Text("提示") },
            text = { Text("供应商${if (isEdit) "修改" else "添加"}成功") }
        )
    }

    // 错误对话框
    if (showErrorDialog.value) {
        // Unlike the success dialog, this one can be dismissed freely and leaves the user on the
        // screen with the input kept, so they can correct it and save again.
        AlertDialog(
            onDismissRequest = { showErrorDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = { showErrorDialog.value = false },
                    content = { Text("确定") }
                )
            },
            title = { Text("错误") },
            text = { Text(errorMessage.value) }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isEdit) "编辑供应商" else "新增供应商",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { controller.popBackStack() },
                        content = {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "返回",
                                tint = Color.White
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Button(
                    onClick = {
                        if (inputValue.value.trim().isEmpty()) {
                            errorMessage.value = "供应商名称不能为空"
                            showErrorDialog.value = true
                        } else {
                            // The scope is tied to this composable, so leaving the screen cancels
                            // a save that is still running.
                            coroutineScope.launch {
                                isLoading.value = true
                                try {
                                    // The trimmed name is sent, so "  Acme " is saved as "Acme".
                                    val result: Result<BaseResponse> = if (isEdit) {
                                        storeConfigRepository.update(supplierId, inputValue.value.trim())
                                    } else {
                                        storeConfigRepository.addSupplier(inputValue.value.trim())
                                    }
                                    // A successful Result only means the call completed; the
                                    // response's errorCode still decides the outcome.
                                    if (result.isSuccess) {
                                        val baseResponse = result.getOrNull() as BaseResponse
                                        // Only the strings "0" and "200" count as success; any
                                        // other code shows the server's msg, or "保存失败" if msg is
                                        // null.
                                        if (baseResponse.errorCode == "0" || baseResponse.errorCode == "200") {
                                            showSuccessDialog.value = true
                                        } else {
                                            errorMessage.value =
                                                baseResponse.msg ?: "保存失败"
                                            showErrorDialog.value = true
                                        }
                                    }
                                    // isSuccess and exceptionOrNull are mutually exclusive, so
                                    // exactly one of this block and the one above reports the
                                    // outcome.
                                    result.exceptionOrNull()?.let {
                                        errorMessage.value = "保存失败: ${it.message}"
                                        showErrorDialog.value = true
                                    }
                                } catch (e: Exception) {
                                    // This handles exceptions thrown directly out of the
                                    // repository call or the response handling above, as opposed
                                    // to failures returned inside the Result.
                                    errorMessage.value = "保存异常: ${e.message}"
                                    showErrorDialog.value = true
                                } finally {
                                    // This runs on every path, including success, error codes,
                                    // failed Results and exceptions, so the button and field are
                                    // always re-enabled.
                                    isLoading.value = false
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading.value,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    ),
                    content = {
                        if (isLoading.value) {
                            // The spinner sits inside the button's content next to the label and
                            // shows only while a save is running.
                            CircularProgressIndicator(
                                modifier = Modifier.padding(end = 8.dp),
                                color = Color.White
                            )
                        }
                        Text(
                            text = if (isLoading.value) "保存中..." else "保存",
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color(0xFFF5F5F5))
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every keystroke is written into inputValue, which the Save handler reads; the field
            // is locked while a request is running.
            OutlinedTextField(
                value = inputValue.value,
                onValueChange = { inputValue.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading.value,
                label = { Text("供应商名称") }
            )
        }
    }
}

/**
 * The preview renders add mode with an empty name and a fresh NavController, so the back and
 * confirm actions do nothing useful here.
 */
@Preview(showBackground = true)
@Composable
fun SupplierEditScreenPreview() {
    SupplierEditScreen()
}
