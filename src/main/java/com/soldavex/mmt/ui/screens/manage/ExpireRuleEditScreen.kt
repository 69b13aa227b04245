/*
 * Adds or edits one near-expiry rule: a shelf-life day range plus a reminder lead and an off-shelf
 * lead. Four text states hold the form. In edit mode a keyed effect fills them from the server;
 * saveConfig validates and parses them before adding or editing, and deleteConfig removes the rule
 * and pops back. Error, success and delete-confirm dialogs are driven by boolean states, and
 * isLoading, shared by load, save and delete, disables the form's fields and buttons while a
 * request runs.
 */
package com.soldavex.mmt.ui.screens.manage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 新增或编辑临期配置。A null or blank configId adds a rule; otherwise the rule is loaded by id
 * (getPeriodConfig) to be changed or deleted.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpireRuleEditScreen(navController: NavController, configId: String? = null) {
    // Blank ids count as add mode too, so a whitespace-only id never reaches the load or delete
    // calls.
    val isEdit = !configId.isNullOrBlank()
    val coroutineScope = rememberCoroutineScope()
    val storeConfigRepository = remember { StoreConfigRepository.getInstance() }
    val startDays = remember { mutableStateOf("") }
    val endDays = remember { mutableStateOf("") }
    val reminderDays = remember { mutableStateOf("") }
    val offShelfDays = remember { mutableStateOf("") }
    // Dialog text shared by load, save and delete failures; showErrorDialog decides whether it is
    // shown.
    val errorMessage = remember { mutableStateOf("") }
    val showErrorDialog = remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }

    // Keyed on configId, so a different id reloads the form; in add mode the effect returns at
    // once and the fields stay empty.
    LaunchedEffect(configId) {
        if (!isEdit) return@LaunchedEffect
        isLoading.value = true
        // The !! holds because isEdit is false for a null id; the id is trimmed here and in save
        // and delete alike.
        storeConfigRepository.getPeriodConfig(configId!!.trim())
            .onSuccess { response ->
                val rule = response.data
                // A "200" code with null data is treated as a failure and shows the server's msg.
                if (response.errorCode == "200" && rule != null) {
                    startDays.value = rule.begin.toString()
                    endDays.value = rule.end.toString()
                    // Lead times go through ruleValueText, so 3.0 shows as "3" while 0.5 stays
                    // "0.5"; the day range is printed with toString as it is.
                    reminderDays.value = ruleValueText(rule.lingqi)
                    offShelfDays.value = ruleValueText(rule.xiajia)
                } else {
                    errorMessage.value = response.msg
                    showErrorDialog.value = true
                }
            }
            .onFailure {
                errorMessage.value = "加载失败: ${it.message}"
                showErrorDialog.value = true
            }
        isLoading.value = false
    }

    if (showSuccessDialog.value) {
        AlertDialog(
            onDismissRequest = ExpireRuleEditScreenNoOp,
            confirmButton = {
                TextButton(onClick = ExpireRuleEditClearSuccessAndPop(navController, showSuccessDialog)) {
                    ExpireRuleScreenParts.confirmButtonLabel(this)
                }
            },
            title = { Text("提示") },
            text = { Text("临期配置已保存") }
        )
    }
    if (showErrorDialog.value) {
        AlertDialog(
            onDismissRequest = ExpireRuleEditHideErrorDialog(showErrorDialog),
            confirmButton = {
                TextButton(onClick = ExpireRuleEditHideErrorDialog(showErrorDialog)) {
                    ExpireRuleScreenParts.errorConfirmButtonLabel(this)
                }
            },
            title = { Text("错误") },
            text = { Text(errorMessage.value) }
        )
    }
    // Only reachable in edit mode, because the delete button that raises this dialog is drawn only
    // when isEdit; that is what makes configId!! hold below.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog.value = false
                    deleteConfig(coroutineScope, storeConfigRepository, configId!!.trim(), isLoading, errorMessage, showErrorDialog, navController)
                }) { ExpireRuleScreenParts.confirmButtonLabel(this) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) { ExpireRuleScreenParts.cancelButtonLabel(this) }
            },
            title = { Text("删除规则") },
            text = { Text("确定删除这条临期规则吗？") }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ExpireRuleEditTitle(isEdit)() },
                navigationIcon = { ExpireRuleEditBackButton(navController)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val number = KeyboardOptions(keyboardType = KeyboardType.Number)
            val decimal = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            // Every field and both buttons read this, so the form locks while a load, save or
            // delete runs.
            val enabled = !isLoading.value
            OutlinedTextField(startDays.value, ExpireRuleEditSetStartDays(startDays), Modifier.fillMaxWidth(), enabled,
                label = { Text("保质期起始天数") }, keyboardOptions = number, singleLine = true)
            OutlinedTextField(endDays.value, ExpireRuleEditSetEndDays(endDays), Modifier.fillMaxWidth(), enabled,
                label = { Text("保质期结束天数") }, keyboardOptions = number, singleLine = true)
            OutlinedTextField(reminderDays.value, { reminderDays.value = it }, Modifier.fillMaxWidth(), enabled,
                label = { Text("临期提醒提前天数") }, keyboardOptions = decimal, singleLine = true)
            OutlinedTextField(offShelfDays.value, { offShelfDays.value = it }, Modifier.fillMaxWidth(), enabled,
                label = { Text("下架提前天数") }, keyboardOptions = decimal, singleLine = true)
            footerContent()
            // The id is trimmed here too, so an edit targets the same id the load used.
            Button(
                onClick = ExpireRuleEditSaveAction(
                    coroutineScope, startDays, endDays, reminderDays, offShelfDays, errorMessage, showErrorDialog,
                    isLoading, isEdit, storeConfigRepository, configId?.trim(), showSuccessDialog
                ),
                enabled = enabled,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                content = { ExpireRuleEditSaveButtonContent(isLoading)(this) }
            )
            if (isEdit) {
                OutlinedButton(onClick = { showDeleteDialog.value = true }, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
                    Text("删除规则", color = Color(0xFFD32F2F))
                }
            }
        }
    }
}

/** A rule's value as the field shows it: whole days without decimals, a share as it is. */
private fun ruleValueText(value: Double): String = if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()

/**
 * Checks the form and adds or edits the rule. The range's start may not pass its end, and both
 * lead times must be above 0; a refusal shows the server's message.
 */
internal fun saveConfig(
    coroutineScope: CoroutineScope,
    startDays: MutableState<String>,
    endDays: MutableState<String>,
    reminderDays: MutableState<String>,
    offShelfDays: MutableState<String>,
    errorMessage: MutableState<String>,
    showErrorDialog: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isEdit: Boolean,
    storeConfigRepository: StoreConfigRepository,
    configId: String?,
    showSuccessDialog: MutableState<Boolean>,
) {
    // refuse returns Unit, so "return refuse(...)" both shows the dialog and leaves; the coroutine
    // below also calls it.
    fun refuse(message: String) {
        errorMessage.value = message
        showErrorDialog.value = true
    }
    // Values are trimmed before parsing, so " 7 " parses as 7, while "7.5" in a range field, or
    // any empty field, yields null.
    val begin = startDays.value.trim().toIntOrNull()
    val end = endDays.value.trim().toIntOrNull()
    val lingqi = reminderDays.value.trim().toDoubleOrNull()
    val xiajia = offShelfDays.value.trim().toDoubleOrNull()
    if (begin == null || end == null || lingqi == null || xiajia == null) return refuse("请填写完整的天数")
    // Equal ends pass, so a range of 10 to 10 is kept while 30 to 10 is refused.
    if (begin > end) return refuse("保质期起始天数不能大于结束天数")
    // Zero and negative leads are refused but fractions pass, so 0.5 is accepted.
    if (lingqi <= 0 || xiajia <= 0) return refuse("提前天数须大于0")
    // All checks run synchronously before launch, so a refused form never sets isLoading or
    // reaches the server.
    coroutineScope.launch {
        isLoading.value = true
        val result = if (isEdit) {
            // configId is non-blank whenever isEdit is true, so orEmpty only satisfies the
            // nullable type.
            storeConfigRepository.editPeriodConfig(configId.orEmpty(), begin, end, lingqi, xiajia)
        } else {
            storeConfigRepository.addPeriodConfig(begin, end, lingqi, xiajia)
        }
        result
            .onSuccess { if (it.errorCode == "200") showSuccessDialog.value = true else refuse(it.msg) }
            .onFailure { refuse("保存失败: ${it.message}") }
        // Cleared after either outcome, so the form unlocks even when the save is refused.
        isLoading.value = false
    }
}

/**
 * Deletes the rule by id and leaves the screen on success; any other outcome stays here and shows
 * the error dialog.
 */
private fun deleteConfig(
    coroutineScope: CoroutineScope,
    storeConfigRepository: StoreConfigRepository,
    configId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    showErrorDialog: MutableState<Boolean>,
    navController: NavController,
) {
    coroutineScope.launch {
        isLoading.value = true
        // getOrElse turns a failed call into a BaseResponse carrying the failure text, so the
        // single code check below handles both kinds of failure.
        val response = storeConfigRepository.deletePeriodConfig(configId).getOrElse { BaseResponse("", "删除失败: ${it.message}") }
        // Cleared before the branch, so it is reset whether the screen pops or shows the error.
        isLoading.value = false
        if (response.errorCode == "200") {
            // Success pops straight back, without the success dialog that saving uses.
            navController.popBackStack()
        } else {
            errorMessage.value = response.msg
            showErrorDialog.value = true
        }
    }
}
