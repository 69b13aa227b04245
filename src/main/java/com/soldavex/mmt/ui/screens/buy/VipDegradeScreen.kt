/*
 * Shows a store's VIP plan and lets the user lower it by picking a smaller user count or switching
 * off data export, then confirming. On first composition, VipDegradeScreen calls loadStoreInfo.
 * That function writes the response back into the screen's remembered state through setter
 * lambdas, and the error view's retry button calls it the same way. The confirm button calls
 * degrade, which skips the request when nothing changed; otherwise it calls VipRepository.degrade
 * and navigates to the login route on success. Both requests share one loading flag and one error
 * message, so a failed downgrade appears in the same error view as a failed load.
 */
package com.soldavex.mmt.ui.screens.buy

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.ui.screens.LoginNavOptions
import com.soldavex.mmt.utils.GlobalData
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * VIP降配 Compose 页面
 * - 顶部标题 + 返回按钮
 * - 剩余天数 Card
 * - 用户数量选择 Card
 * - 用户协议勾选
 * - 底部降配操作栏
 * - 支持 loading 和 error 展示
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipDegradeScreen(navController: NavController) {
    val context = LocalContext.current
    // remainDays and both employee counts start at 1 and are replaced only when loadStoreInfo
    // succeeds; since isLoading starts true, these placeholders are not drawn before the first
    // response.
    var remainDays by remember { mutableStateOf(1) }
    // isExportEnabled records whether the store has export active and only enables or disables the
    // checkbox, while isOpenExport is the user's choice; both are filled from the same response
    // field, so the box starts ticked exactly when it is enabled.
    var isExportEnabled by remember { mutableStateOf(false) }
    var isOpenExport by remember { mutableStateOf(false) }
    // loadStoreInfo never sets selectedUsers, so it stays 8 until an option is tapped; a store
    // with maxEmployeeCount 20 that confirms without choosing sends 8.
    var selectedUsers by remember { mutableStateOf(8) }
    var agreed by remember { mutableStateOf(false) }
    // maxEmployeeCount from the server need not be in this list; with a current count of 5, no
    // radio button matches the current plan.
    val userOptions = listOf(1, 8, 20, 40, 60, 100)
    var maxEmployeeCount by remember { mutableStateOf(1) }
    var joinEmployeeCount by remember { mutableStateOf(1) }
    val storeId = GlobalData.selectedStoreId
    val repository = VipRepository.getInstance()
    val scope = rememberCoroutineScope()
    // Starting true means the first frame shows the spinner instead of the placeholder values
    // above.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // 页面初始化时调用 getMineStoreInfo
    LaunchedEffect(Unit) {
        // The Unit key runs this once when the screen enters composition; the request itself is
        // launched in scope, which rememberCoroutineScope cancels when the screen leaves
        // composition.
        loadStoreInfo(scope, storeId, repository, { isLoading = it }, { errorMessage = it }, { remainDays = it }, { isExportEnabled = it }, { maxEmployeeCount = it }, { joinEmployeeCount = it }, { isOpenExport = it })
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { VipDegradeTitle() },
                navigationIcon = { NavigationIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        bottomBar = {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                // The bar stays visible during loading and on errors; onDegrade is rebuilt on
                // every recomposition, so degrade receives the selection and export values from
                // the latest recomposition.
                BottomBarContent(
                    agreed = agreed,
                    context = context,
                    joinEmployeeCount = joinEmployeeCount,
                    selectedUsers = selectedUsers,
                    scope = scope,
                    maxEmployeeCount = maxEmployeeCount,
                    isOpenExport = isOpenExport,
                    isExportEnabled = isExportEnabled,
                    isLoading = isLoading,
                    errorMessage = errorMessage,
                    repository = repository,
                    navController = navController,
                    onDegrade = {
                        degrade(context, scope, selectedUsers, maxEmployeeCount, isOpenExport, isExportEnabled, { isLoading = it }, { errorMessage = it }, repository, navController)
                    }
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // Loading wins over an error; every path in this file that sets an error clears
            // loading right after, so the error view appears once the request ends.
            if (isLoading) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color(0xFF2196F3))
                }
            } else if (errorMessage != null) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(errorMessage ?: "未知错误", color = Color.Red, fontSize = 16.sp)
                        Spacer(modifier = Modifier.height(16.dp))
                        // Retry always reloads store info, even when errorMessage came from a
                        // failed degrade, because both requests write the same error state.
                        Button(onClick = {
                            loadStoreInfo(scope, storeId, repository, { isLoading = it }, { errorMessage = it }, { remainDays = it }, { isExportEnabled = it }, { maxEmployeeCount = it }, { joinEmployeeCount = it }, { isOpenExport = it })
                        }) { RetryButtonContent() }
                    }
                }
            } else {
                // 剩余天数 Card
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    RemainDaysCard(remainDays, maxEmployeeCount, joinEmployeeCount)
                }
                // 提示说明
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                        Text("说明：", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            "1、调降配置，例如减少使用人数，关闭导出，关闭盘点。若需延长有效期，请返回店铺列表，选择【续费】操作；",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            "2、特别提醒，人员调降时，若调降人数小于当前店铺人数，请先移除多余的店员，再进行人数调降；",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                }

                // 用户数量 + 导出选择 Card
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // The radio options and export checkbox write straight into this screen's
                    // state, which the bottom bar reads to show the pending configuration.
                    UserCountCard(isExportEnabled, isOpenExport, userOptions, selectedUsers, maxEmployeeCount, { selectedUsers = it }, { isOpenExport = it })
                }

                // 协议选择
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // agreed only enables the confirm button; it is not passed to degrade or the
                    // repository.
                    Checkbox(checked = agreed, onCheckedChange = { agreed = it })
                    Text(
                        text = "我已同意",
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.width(6.dp))
                    // Form-encoding with UTF-8 turns characters such as ':' and '/' into percent
                    // escapes before the string reaches OpenUserAgreement; it is recomputed on
                    // each recomposition.
                    val encodedUrl = URLEncoder.encode("https://service.example/privacy_policy.html", StandardCharsets.UTF_8.name())
                    Text(
                        text = "《用户服务协议》",
                        color = Color(0xFF2196F3),
                        fontSize = 14.sp,
                        modifier = Modifier.clickable {
                            // OpenUserAgreement returns a function, and the trailing parentheses
                            // invoke it immediately on each click.
                            OpenUserAgreement(navController, encodedUrl)()
                        },
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}

/**
 * Sets loading and clears any old error synchronously, then launches the request so the caller
 * returns at once. A response counts as success only when errorCode equals the string "200"; any
 * other code shows response.msg, and a failed Result shows a fixed message. All three outcomes
 * clear loading. The surrounding try/catch covers the synchronous setup and the launch call.
 */
private fun loadStoreInfo(
    scope: CoroutineScope,
    storeId: String?,
    repository: VipRepository,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setRemainDays: (Int) -> Unit,
    setExportEnabled: (Boolean) -> Unit,
    setMaxUser: (Int) -> Unit,
    setJoinUser: (Int) -> Unit,
    setOpenExport: (Boolean) -> Unit
) {
    try {
        setLoading(true)
        setError(null)
        // 假设 storeId 已经有值
        scope.launch {
            // storeId comes from GlobalData and is forced non-null here, inside the coroutine
            // rather than before launching.
            val result = repository.getMineStoreInfo(storeId!!)
            result.onSuccess { response ->
                if (response.errorCode == "200") {
                    // Only this branch writes data, so after an error or failure the earlier
                    // values remain in state.
                    setRemainDays(response.data.remaindays)
                    setExportEnabled(response.data.isActiveExport)
                    setMaxUser(response.data.maxEmployeeCount)
                    setJoinUser(response.data.joinEmployeeCount)
                    // The export choice is reset to the store's current setting on every load, so
                    // a retry discards an unticked box the user had changed.
                    setOpenExport(response.data.isActiveExport)
                    setLoading(false)
                } else {
                    setError(response.msg)
                    setLoading(false)
                }
            }
            result.onFailure {
                setError("接口请求失败")
                setLoading(false)
            }
        }
    } catch (e: Exception) {
        setError(e.message ?: "未知错误")
        setLoading(false)
    }
}

/**
 * Sends the chosen configuration only when it differs from the loaded plan; success leaves this
 * screen for the login route, and errors reuse the shared loading and error state.
 */
private fun degrade(
    context: android.content.Context,
    scope: CoroutineScope,
    selectedUsers: Int,
    maxEmployeeCount: Int,
    isOpenExport: Boolean,
    isExportEnabled: Boolean,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    repository: VipRepository,
    navController: NavController
) {
    // Unchanged means the same count and the same export flag: with maxEmployeeCount 8,
    // selectedUsers 8 and export untouched, only a toast appears; choosing 1 sends a request.
    if (selectedUsers == maxEmployeeCount && isOpenExport == isExportEnabled) {
        Toast.makeText(context, "配置无变化", Toast.LENGTH_LONG).show()
    } else {
        try {
            setLoading(true)
            setError(null)
            scope.launch {
                // Passes the selected count and the export choice; the middle argument is the
                // fixed value false.
                val degradeResult = repository.degrade(selectedUsers, false, isOpenExport)
                degradeResult.onSuccess { response ->
                    if (response.errorCode == "200") {
                        // isLoading is left true on this path, so the spinner and the disabled
                        // button remain while navigation to login takes place.
                        navController.navigate("login", LoginNavOptions)
                    } else {
                        // An error here replaces the form with the error view, whose retry reloads
                        // store info rather than repeating the downgrade.
                        setError(response.msg)
                        setLoading(false)
                    }
                }
                degradeResult.onFailure {
                    setError("接口请求失败")
                    setLoading(false)
                }
            }
        } catch (e: Exception) {
            setError(e.message ?: "未知错误")
            setLoading(false)
        }
    }
}

@Preview
@Composable
fun PreviewVipDegradeScreen() {
    // The preview builds the real screen, so it still reads GlobalData and calls VipRepository on
    // first composition.
    val navController = rememberNavController()
    VipDegradeScreen(navController)
}

@Composable
private fun VipDegradeTitle() {
    // White text set against the primary-coloured top bar.
    Text(text = "降低配置", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium)
}

@Composable
private fun NavigationIcon(navController: NavController) {
    // Returns to the previous destination without asking, discarding any unconfirmed selection.
    IconButton(onClick = { navController.popBackStack() }) {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
    }
}

@Composable
private fun RetryButtonContent() {
    Text("重试")
}

/**
 * 剩余天数、当前用户数与已加入的账号数
 */
@Composable
private fun RemainDaysCard(remainDays: Int, maxEmployeeCount: Int, joinEmployeeCount: Int) {
    Column(Modifier.padding(12.dp)) {
        // Values come straight from loaded state; RemainDaysCard is drawn only after loading
        // succeeds.
        Text("剩余天数: ${remainDays}天", fontSize = 14.sp)
        Spacer(modifier = Modifier.height(4.dp))
        Text("当前用户数: ${maxEmployeeCount}个", fontSize = 14.sp)
        Spacer(modifier = Modifier.height(4.dp))
        Text("已成功加入${joinEmployeeCount}个账号", fontSize = 14.sp)
    }
}

/**
 * 选择调降后的用户数，以及是否保留数据导出。导出只能在店铺已开通时关闭，不能在降配时开通。
 */
@Composable
private fun UserCountCard(
    isExportEnabled: Boolean,
    isOpenExport: Boolean,
    userOptions: List<Int>,
    selectedUsers: Int,
    maxEmployeeCount: Int,
    onUsersSelected: (Int) -> Unit,
    onExportChanged: (Boolean) -> Unit
) {
    Column(Modifier.padding(12.dp)) {
        Text("选择用户数（当前${maxEmployeeCount}个）", fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        // Horizontal scrolling lets the six options, each at least 80dp wide, fit narrow screens.
        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            userOptions.forEach { option ->
                Row(
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp).widthIn(min = 80.dp).clickable { onUsersSelected(option) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(option.toString(), fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp, end = 16.dp))
                    // Exactly one button is shown as selected only when selectedUsers matches an
                    // option.
                    RadioButton(selected = selectedUsers == option, onClick = { onUsersSelected(option) })
                }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checkbox is disabled when the store has no export, so export can be switched off
            // but never on; with export active, unticking it makes degrade send a request even if
            // the user count is unchanged.
            Checkbox(checked = isOpenExport, enabled = isExportEnabled, onCheckedChange = onExportChanged)
            Text("数据导出（PC版）", fontSize = 14.sp)
        }
    }
}

/**
 * 底部操作栏：调降后的配置与“确认降配”按钮，勾选协议后才可点击。
 */
@Composable
private fun BottomBarContent(
    agreed: Boolean,
    context: android.content.Context,
    joinEmployeeCount: Int,
    selectedUsers: Int,
    scope: CoroutineScope,
    maxEmployeeCount: Int,
    isOpenExport: Boolean,
    isExportEnabled: Boolean,
    isLoading: Boolean,
    errorMessage: String?,
    repository: VipRepository,
    navController: NavController,
    onDegrade: () -> Unit
) {
    // navigationBarsPadding keeps the confirm button above the system navigation bar.
    Row(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Shows the pending selection, not the store's current count, which RemainDaysCard
            // shows.
            Text("调降后用户数: $selectedUsers", fontSize = 14.sp, color = Color.Red)
            Spacer(modifier = Modifier.height(4.dp))
            // Reflects the checkbox choice; unticking it shows the closed label before confirming.
            Text("数据导出: ${if (isOpenExport) "开启" else "关闭"}", fontSize = 12.sp, color = Color.Gray)
        }
        // Disabled until the agreement box is ticked and while either request is loading, which
        // prevents a second degrade call during a pending one.
        Button(enabled = agreed && !isLoading, onClick = onDegrade) {
            Text("确认降配")
        }
    }
}
