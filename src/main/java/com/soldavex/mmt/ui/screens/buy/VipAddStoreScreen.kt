/*
 * Runs the add-store purchase page. All selections and price results are remembered MutableStates
 * created in VipAddStoreScreen and handed down to the cards and handlers. Handlers such as the
 * year selectors set a value and then call calcPrice, which asks the server for an estimate and
 * writes the totals back into the same states. VipAddStoreScreen$pay marks the page loading,
 * places the order and hands the result to payForOrder. Both the estimate and the order are built
 * by addStoreOrder, so they describe the same selection.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.ui.components.AddSub
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.WeChatPayHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 订单类型：新增店铺 */
private const val ORDER_TYPE_ADD_STORE = 3

/**
 * 新增店铺：选择店铺数、每店用户数、服务年限与数据导出，每次选择都向服务端重新估价；
 * 同意协议后下单并调起微信支付，微信返回后由 PayCheckDialog 向服务端确认支付结果。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipAddStoreScreen(navController: NavController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val vipRepository = VipRepository.getInstance()
    // Remembered so one helper serves the screen across recompositions.
    val weChatPayHelper = remember { WeChatPayHelper(context) }
    // The fixed per-store user counts on offer; the initial selection of 1 is the first of them.
    val userOptions = listOf(1, 8, 20, 40, 60, 100)
    val storeCount = remember { mutableStateOf(1) }
    val selectedUsers = remember { mutableStateOf(1) }
    val selectedYears = remember { mutableStateOf(1) }
    val isExportEnabled = remember { mutableStateOf(false) }
    val agreed = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Totals start at 0 and discount at 1, so the bar reads ¥0.00 and 10.0折 until the first
    // estimate returns.
    val payableTotal = remember { mutableStateOf(0f) }
    val originalTotal = remember { mutableStateOf(0f) }
    val discount = remember { mutableStateOf(1f) }
    // Empty while no order is pending; PayScreenBody shows the confirmation dialog only once this
    // is non-empty and isLoading is true.
    val outTradeNo = remember { mutableStateOf("") }

    // Shared by the first estimate and the error view's retry; it returns at once because
    // calcPrice launches its own coroutine.
    val reprice = {
        calcPrice(coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
    }
    // Requests the first estimate when the screen enters composition, with the defaults of 1
    // store, 1 user, 1 year and no export.
    LaunchedEffect(Unit) { reprice() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("新增店铺", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium) },
                navigationIcon = { VipAddStoreNavIcon(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        bottomBar = {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Totals are formatted with two decimals, so 12.5 shows as ¥12.50.
                        Text("实付：¥${String.format("%.2f", payableTotal.value)}", color = Color.Red, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // The discount is shown in tenths: 0.85 becomes 8.5折.
                        Text(
                            "原价：¥${String.format("%.2f", originalTotal.value)}（${String.format("%.1f", discount.value * 10)}折）",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                    }
                    // The handler is built from the same state objects the selectors write.
                    val onPayClick = VipAddStorePayClick(
                        coroutineScope, weChatPayHelper, context, vipRepository, GlobalPrefs.userOpenid.orEmpty(),
                        isLoading, selectedUsers, storeCount, selectedYears, isExportEnabled, outTradeNo
                    )
                    // Paying needs the agreement ticked; otherwise it only asks for it.
                    Button(enabled = !isLoading.value, onClick = {
                        if (agreed.value) onPayClick() else Toast.makeText(context, "请先阅读并同意《用户服务协议》", Toast.LENGTH_SHORT).show()
                    }) {
                        Text("立即支付")
                    }
                }
            }
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // The selection list appears only when nothing is loading and no error is set;
            // retrying re-runs the estimate.
            PayScreenBody(navController, isLoading, outTradeNo, errorMessage.value, onRetry = reprice) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = VipAddStoreLazyContent(
                        storeCount, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, selectedYears,
                        isExportEnabled, payableTotal, originalTotal, discount, userOptions, agreed, navController
                    )
                )
            }
        }
    }
}

/**
 * 按当前选择向服务端估价（estimatedPrice），更新实付、原价与折扣；服务端拒绝时显示其消息。
 */
internal fun calcPrice(
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    vipRepository: VipRepository,
    selectedUsers: MutableState<Int>,
    storeCount: MutableState<Int>,
    selectedYears: MutableState<Int>,
    isExportEnabled: MutableState<Boolean>,
    payableTotal: MutableState<Float>,
    originalTotal: MutableState<Float>,
    discount: MutableState<Float>
) {
    // Each call starts its own coroutine in the screen's scope, so calls are not serialized and
    // each estimate writes its results when it completes. Leaving the screen cancels any pending
    // one.
    coroutineScope.launch {
        // Clearing the error first lets PayScreenBody swap the error view for the list as soon as
        // a retry starts, because calcPrice does not set isLoading.
        errorMessage.value = null
        // Values are read when the coroutine runs, so a handler that sets its choice before
        // calling calcPrice gets that choice priced.
        val model = addStoreOrder(selectedUsers.value, storeCount.value, selectedYears.value, isExportEnabled.value)
        vipRepository.estimatedPrice(model)
            .onSuccess {
                // This response spells its code error_code and compares it as a string; anything
                // but 200 is a refusal.
                if (it.error_code == "200") {
                    payableTotal.value = it.data.PayMoney.toFloat()
                    originalTotal.value = it.data.TotalMoney.toFloat()
                    // PayMoney / TotalMoney is rounded to two places: 170 of 200 gives 0.85, while
                    // 2 of 3 gives 66.67 after scaling, which rounds to 67 and is stored as 0.67,
                    // shown as 6.7折. A total of zero or less keeps 1 instead of dividing.
                    discount.value = if (it.data.TotalMoney > 0) kotlin.math.round(it.data.PayMoney / it.data.TotalMoney * 100).toFloat() / 100f else 1f
                } else {
                    // On refusal the previous totals stay as they were and the server's message is
                    // shown.
                    errorMessage.value = it.msg
                }
            }
            .onFailure { errorMessage.value = "接口请求失败" }
        // Runs after every outcome, so the loading flag is cleared whether the estimate succeeded,
        // was refused or failed.
        isLoading.value = false
    }
}

/** 新增店铺的订单：不针对已有店铺，按店铺数、每店用户数、年限与导出计价 */
private fun addStoreOrder(users: Int, storeCount: Int, years: Int, export: Boolean) =
    OrderDTO(ordertype = ORDER_TYPE_ADD_STORE, countEmpoloyee = users, countStore = storeCount, countYear = years, isActiveExport = export)

/**
 * 下单并调起微信支付。微信的结果由 VipPayResultCallback 提示；5 秒后记下交易单号，
 * 由 PayCheckDialog 向服务端确认是否已支付。
 */
internal fun `VipAddStoreScreen$pay`(
    coroutineScope: CoroutineScope,
    weChatPayHelper: WeChatPayHelper,
    context: Context,
    vipRepository: VipRepository,
    openid: String,
    isLoading: MutableState<Boolean>,
    selectedUsers: MutableState<Int>,
    storeCount: MutableState<Int>,
    selectedYears: MutableState<Int>,
    isExportEnabled: MutableState<Boolean>,
    outTradeNo: MutableState<String>
) {
    // isLoading is set first so the spinner replaces the page and the pay button is disabled while
    // the order is placed.
    coroutineScope.launch {
        isLoading.value = true
        // Built with the same function as the estimate, so the order matches what was priced if no
        // choice changed in between.
        val model = addStoreOrder(selectedUsers.value, storeCount.value, selectedYears.value, isExportEnabled.value)
        // makeOrder suspends until the server answers; its Result, success or failure, goes to
        // payForOrder, which clears isLoading when no payment starts.
        payForOrder(vipRepository.makeOrder(model, openid), weChatPayHelper, context, isLoading, outTradeNo, VipPayResultCallback(context))
    }
}

/** 说明：新增店铺的用途 */
internal val vipAddStoreFirstItem: @Composable LazyItemScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp, start = 4.dp, end = 4.dp)) {
        // Fixed text; renewals and upgrades of existing stores are pointed back to the store list.
        Text("说明：", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(8.dp))
        Text("1、新增店铺为您的账号增加可开设的付费店铺，开通后即可创建新店铺；", color = Color.Gray, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(6.dp))
        Text("2、已有店铺的续费、升级请返回店铺列表操作。", color = Color.Gray, fontSize = 12.sp)
    }
}

/** 各项选择的标题 */
internal val vipAddStoreSecondItem: @Composable LazyItemScope.() -> Unit = {
    Text("选择配置", modifier = Modifier.padding(horizontal = 4.dp), fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

/** 店铺数、用户数、年限与导出的选择卡片 */
@Composable
internal fun LazyItemScope.storeCountItem(
    storeCount: MutableState<Int>,
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    vipRepository: VipRepository,
    selectedUsers: MutableState<Int>,
    selectedYears: MutableState<Int>,
    isExportEnabled: MutableState<Boolean>,
    payableTotal: MutableState<Float>,
    originalTotal: MutableState<Float>,
    discount: MutableState<Float>,
    userOptions: List<Int>
) = StoreCountItem(
    storeCount, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, selectedYears, isExportEnabled,
    payableTotal, originalTotal, discount, userOptions
)(this)

/** 打开《用户服务协议》网页 */
internal fun privacyPolicyClick(navController: NavController, encodedUrl: String): () -> Unit = OpenUserAgreement(navController, encodedUrl)

/**
 * 选择卡片的内容：每项改动都经由各自的处理器写入状态并重新估价。
 */
@Composable
internal fun StoreCountCard(
    storeCount: MutableState<Int>,
    coroutineScope: CoroutineScope,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    vipRepository: VipRepository,
    selectedUsers: MutableState<Int>,
    selectedYears: MutableState<Int>,
    isExportEnabled: MutableState<Boolean>,
    payableTotal: MutableState<Float>,
    originalTotal: MutableState<Float>,
    discount: MutableState<Float>,
    userOptions: List<Int>
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("店铺数", modifier = Modifier.weight(1f), fontSize = 14.sp)
            // The store count is offered from 1 to 20 through minValue and maxValue, and
            // StoreCountChanged receives each new value.
            AddSub(
                value = storeCount.value,
                onValueChange = StoreCountChanged(storeCount, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, selectedYears, isExportEnabled, payableTotal, originalTotal, discount),
                minValue = 1,
                maxValue = 20
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text("每店用户数", fontSize = 14.sp)
        // Scrolls sideways so all six user options fit on narrow screens.
        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // Each option gets its own UsersSelected carrying its count, and the row and its radio
            // button share it, so tapping either selects the same value.
            userOptions.forEach { users ->
                val onSelect = UsersSelected(users, selectedUsers, coroutineScope, errorMessage, isLoading, vipRepository, storeCount, selectedYears, isExportEnabled, payableTotal, originalTotal, discount)
                Row(
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp).widthIn(min = 80.dp).clickable(onClick = onSelect),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(users.toString(), fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp, end = 16.dp))
                    // Selected when the stored count equals this option, so exactly one radio is
                    // on while selectedUsers holds one of the offered counts.
                    RadioButton(selected = selectedUsers.value == users, onClick = onSelect)
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text("服务年限", fontSize = 14.sp)
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The list position fixes the year: index 0 is labelled 1年 and highlighted when
            // selectedYears is 1, matching OneYearSelected, which sets 1. Reordering the list
            // would mismatch the labels and the handlers.
            listOf(
                OneYearSelected(selectedYears, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, isExportEnabled, payableTotal, originalTotal, discount),
                TwoYearsSelected(selectedYears, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, isExportEnabled, payableTotal, originalTotal, discount),
                ThreeYearsSelected(selectedYears, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, isExportEnabled, payableTotal, originalTotal, discount)
            ).forEachIndexed { index, onClick ->
                val selected = selectedYears.value == index + 1
                // Clip comes before background so the fill follows the rounded corners, and
                // clickable comes before padding so the padded area is part of the tap target.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (selected) Color(0xFFE3F2FD) else Color.Transparent)
                        .border(1.dp, if (selected) Color(0xFF2196F3) else Color.LightGray, RoundedCornerShape(8.dp))
                        .clickable(onClick = onClick)
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text("${index + 1}年", color = if (selected) Color(0xFF2196F3) else Color.Gray, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The box shows isExportEnabled, and ExportEnabledChanged receives each toggle.
            Checkbox(
                checked = isExportEnabled.value,
                onCheckedChange = ExportEnabledChanged(isExportEnabled, coroutineScope, errorMessage, isLoading, vipRepository, selectedUsers, storeCount, selectedYears, payableTotal, originalTotal, discount)
            )
            Text("数据导出（PC版）", fontSize = 14.sp)
        }
    }
}
