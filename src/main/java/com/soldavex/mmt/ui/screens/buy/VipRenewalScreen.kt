/*
 * Shows a VIP renewal screen where the user picks stores and a 1-, 2- or 3-year term, sees an
 * estimated price and starts a WeChat payment. All screen state lives in remembered MutableState
 * holders created in VipRenewalScreen. The top-level helpers receive those holders by reference
 * and write back into them from coroutines on the composition's scope. loadStores fills the store
 * list and the first selection, then calls calcPrice. Every later store toggle or term change also
 * calls calcPrice, which sets the paid total, original total and discount shown in the bottom bar.
 * pay places an order, hands it to WeChatPayHelper, waits, then sets outTradeNo so the loading
 * branch shows PayCheckDialog instead of the spinner.
 */
package com.soldavex.mmt.ui.screens.buy

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.WeChatPayHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns every piece of screen state and passes the MutableState objects themselves to the helpers,
 * so their writes recompose this function. The body picks one of three branches. isLoading shows a
 * spinner, or the pay-check dialog once an order number is set. Otherwise a non-null errorMessage
 * shows the error branch, and anything else shows the store list with the term and agreement
 * controls.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun VipRenewalScreen(
    navController: NavController
) {
    // 基础状态
    val stores = remember { mutableStateOf<List<StoreItem>>(emptyList()) }// 店铺列表
    // Sent as countYear in both the price estimate and the order, so the priced term and the
    // ordered term come from the same state.
    val selectedYears = remember { mutableStateOf(1) } // 1/2/3 年
    val agreed = remember { mutableStateOf(false) } // 同意协议
    // Paid total divided by original total, rounded to two places, e.g. 0.85. Starting at 1 makes
    // the bottom bar read 10.0折 until the first estimate returns.
    val discount = remember { mutableStateOf(1f) } // 折扣
    // Starts at 1, so the bar shows ¥1.00 until calcPrice gets an answer with error_code "200".
    // Only that case ever changes it.
    val originTotal = remember { mutableStateOf(1f) }// 原价
    // Only a successful estimate with error_code "200" changes this value, so a failed estimate
    // leaves the previous amount on screen.
    val totalAmount = remember { mutableStateOf(1f) }// 支付金额

    // Read on every recomposition instead of being remembered. The reference obtained here is
    // passed to every helper call.
    val vipRepository = VipRepository.getInstance()
    // VIP数据加载状态
    val isLoading = remember { mutableStateOf(true) }
    // Only shown when isLoading is false, because the loading branch is checked first. loadStores
    // clears it at the start of each attempt.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Coroutines launched here are cancelled when the screen leaves composition, which stops any
    // pending price request or payment wait.
    val scope = rememberCoroutineScope()
    // Always rebuilt as stores filtered by isSelected after stores changes, so it keeps the list
    // order. calcPrice compares it by equality to drop answers for an older selection.
    val storeSelctItem = remember { mutableStateOf<List<StoreItem>>(emptyList()) }
    // An empty value means no order is awaiting confirmation. pay sets it after its wait, and the
    // dialog's onDismiss clears it.
    val outTradeNo = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Read once per recomposition from GlobalPrefs and may be null. It is passed on unchanged to
    // the bottom bar.
    val userOpenid = GlobalPrefs.userOpenid

    // Remembered so a single helper instance serves every pay attempt for as long as the screen
    // stays composed.
    val helper = remember {WeChatPayHelper(context) }

    // The Unit key makes this run once when the screen enters composition. loadStores launches its
    // own coroutine on scope rather than running inside the effect's coroutine.
    LaunchedEffect(Unit) {
        // The same call is reused by the retry button, so the store list can be loaded more than
        // once per visit.
        loadStores(
            scope = scope,
            vipRepository = vipRepository,
            isLoading = isLoading,
            errorMessage = errorMessage,
            stores = stores,
            storeSelctItem = storeSelctItem,
            selectedYears = selectedYears,
            totalAmountState = totalAmount,
            originTotalState = originTotal,
            discountState = discount
        )
    }

    // The bottom bar is outside the branch logic below, so the price and pay button stay visible
    // during loading and error states too.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = { topBarNavigation(navController = navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        bottomBar = {
           Surface(shadowElevation = 4.dp) {
                // Receives the same state holders as the body, so a pay started here drives the
                // loading and dialog branches below.
                bottomBarContent(
                    storeSelctItem = storeSelctItem,
                    totalAmountState = totalAmount,
                    originTotalState = originTotal,
                    discountState = discount,
                    agreedState = agreed,
                    context = context,
                    scope = scope,
                    helper = helper,
                    vipRepository = vipRepository,
                    userOpenid = userOpenid,
                    isLoading = isLoading,
                    selectedYears = selectedYears,
                    outTradeNo = outTradeNo
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 显示加载状态
            if (isLoading.value) {
                // 加载状态 如果有订单号，显示支付确认弹窗
                if(outTradeNo.value.isNotEmpty()){
                    // Reached only when pay has set an order number while isLoading is still true.
                    // onDismiss clears both fields together, which returns the screen to the store
                    // list rather than to the spinner.
                    PayCheckDialog(
                        navController = navController,
                        tradNo = outTradeNo.value,
                        onDismiss = {
                            isLoading.value = false
                            outTradeNo.value = ""
                        }
                    )
                }else{
                    // 加载状态
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shown both during store loading and during pay's five-second wait, since
                        // outTradeNo stays empty until that wait ends.
                        CircularProgressIndicator(color = Color(0xFF2196F3))
                    }
                }

            } else if (errorMessage.value != null) {
                // 错误状态
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The error text and retry button are stacked and centred in the full-size
                    // box.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = errorMessage.value ?: "未知错误",
                            color = Color.Red,
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier .height(16.dp))

                        // Retry reruns the full load. loadStores sets isLoading back to true and
                        // clears the error, so the spinner replaces this branch at once.
                        Button(
                            onClick = {
                                loadStores(
                                    scope = scope,
                                    vipRepository = vipRepository,
                                    isLoading = isLoading,
                                    errorMessage = errorMessage,
                                    stores = stores,
                                    storeSelctItem = storeSelctItem,
                                    selectedYears = selectedYears,
                                    totalAmountState = totalAmount,
                                    originTotalState = originTotal,
                                    discountState = discount
                                )
                            }
                        ) {
                            Text("重试")
                        }
                    }
                }
            } else {
                // 正常状态 - 显示店铺列表
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Adds one card per store. Tapping a card toggles it and reprices, so the
                    // list, chips and totals all change together.
                    storeListContent(
                        stores = stores,
                        storeSelctItem = storeSelctItem,
                        scope = scope,
                        vipRepository = vipRepository,
                        selectedYears = selectedYears,
                        totalAmountState = totalAmount,
                        originTotalState = originTotal,
                        discountState = discount
                    )
                }

                // 以下内容需要在加载完成后显示
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 已选择的店铺（多店铺展示）
                    Text(
                        text = "待续费店铺如下 (${storeSelctItem.value.size})", fontSize = 14.sp, fontWeight = FontWeight.Bold
                    )
                    // Separates the heading from the chips below it.
                    Spacer(Modifier.height(8.dp))
                    // Chips wrap onto new lines when many stores are selected. Their onClick does
                    // nothing, so selection can only be changed from the cards above.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Draws the chips in the order of storeSelctItem, which follows the order
                        // of the store list.
                        storeSelctItem.value.forEach { storeItem ->
                            AssistChip(
                                onClick = {},
                                label = { chipLabel(item = storeItem) },
                                leadingIcon = { Icon(imageVector = Icons.Default.Check, contentDescription = null) },
                                colors = AssistChipDefaults.assistChipColors(containerColor = Color(0xFFE3F2FD))
                            )
                        }
                    }
                }

                // 服务年限
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    // Heading row for the term choice, with its recommendation note beside it.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("服务年限", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("推荐3年，最划算", color = Color(0xFFEF6C00), fontSize = 12.sp)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Each chip writes selectedYears before it calls calcPrice, because calcPrice
                    // reads the term from that state. Reversing the two steps would price the old
                    // term.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // 一年
                        YearChip(
                            text = "1年",
                            selected = selectedYears.value == 1,
                            onClick = {
                                // 切换年限后重新查询价格
                                selectedYears.value = 1
                                calcPrice(
                                    scope = scope,
                                    storeSelctItem = storeSelctItem,
                                    vipRepository = vipRepository,
                                    selectedYearsState = selectedYears,
                                    totalAmountState = totalAmount,
                                    originTotalState = originTotal,
                                    discountState = discount
                                )
                            }
                        )
                        // 两年
                        YearChip(
                            text = "2年",
                            selected = selectedYears.value == 2,
                            onClick = {
                                // 切换年限后重新查询价格
                                selectedYears.value = 2
                                calcPrice(
                                    scope = scope,
                                    storeSelctItem = storeSelctItem,
                                    vipRepository = vipRepository,
                                    selectedYearsState = selectedYears,
                                    totalAmountState = totalAmount,
                                    originTotalState = originTotal,
                                    discountState = discount
                                )
                            }
                        )

                        // 三年
                        YearChip(
                            text = "3年",
                            selected = selectedYears.value == 3,
                            onClick = {
                                // 切换年限后重新查询价格
                                selectedYears.value = 3
                                calcPrice(
                                    scope = scope,
                                    storeSelctItem = storeSelctItem,
                                    vipRepository = vipRepository,
                                    selectedYearsState = selectedYears,
                                    totalAmountState = totalAmount,
                                    originTotalState = originTotal,
                                    discountState = discount
                                )
                            }
                        )
                    }
                }

                // The checkbox here is the only place that sets agreed. The bottom bar's pay
                // button checks that flag before anything else happens.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox passes its new checked value straight into agreed.
                    Checkbox(checked = agreed.value, onCheckedChange = { agreed.value = it })
                    Text("我已同意", fontSize = 14.sp)
                    Spacer(modifier = Modifier.width(6.dp))
                    // 正确编码 URL（含 ?/= 等特殊字符）
                    val privacyUrl = java.net.URLEncoder
                        .encode("https://app.example:19080/pages/privacy_policy.html", java.nio.charset.StandardCharsets.UTF_8.name())
                    // The whole URL was percent-encoded above, so characters such as ':' and '/'
                    // become escapes. The encoded string is handed to openPrivacy when the text is
                    // tapped.
                    Text("《用户服务协议》",

                        modifier = Modifier.clickable {
                            // Runs on each tap and passes the already-encoded URL unchanged.
                            openPrivacy(navController = navController, privacyUrl = privacyUrl)
                        },
                        color = Color(0xFF2196F3),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )

                }
                // Leaves a small gap above the bottom bar after the agreement row.
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}
/**
 * Stateless term chip. The caller decides selection and what a tap does, and this function only
 * maps selected to colors.
 */
@Composable
private fun YearChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The selected chip gets a light fill, and unselected chips have a transparent background.
    val bgColor = if (selected) Color(0xFFE3F2FD) else Color.Transparent
    // The border is blue when selected and light gray otherwise, drawn in the same 8 dp shape as
    // the clip.
    val borderColor = if (selected) Color(0xFF2196F3) else Color.LightGray
    // The text color matches the border color when selected and is gray otherwise.
    val textColor = if (selected) Color(0xFF2196F3) else Color.Gray

    // The modifier order matters here. clip comes before background so the fill follows the
    // rounded corners, and clickable comes before padding so the padded area is tappable too.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp)) // 圆角
            .background(bgColor) // 背景色
            .border(width = 1.dp, color = borderColor, shape = RoundedCornerShape(8.dp)) // 边框
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp), // 内边距，避免内容紧贴 Box 边界
        contentAlignment = Alignment.TopStart
    ) {
        // The label is bold in both states, and only its color tracks selection.
        Text(text = text, color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * 加载店铺列表
 */
private fun loadStores(
    scope: CoroutineScope,
    vipRepository: VipRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    stores: MutableState<List<StoreItem>>,
    storeSelctItem: MutableState<List<StoreItem>>,
    selectedYears: MutableState<Int>,
    totalAmountState: MutableState<Float>,
    originTotalState: MutableState<Float>,
    discountState: MutableState<Float>
) {
    // Runs on the screen's scope, so it is cancelled when the screen leaves composition.
    scope.launch {
        try {
            // Setting this again matters on retry, where the flag was already false and the error
            // branch was showing.
            isLoading.value = true
            errorMessage.value = null
            // 就只调用一次接口获取所有店铺信息
            val result = vipRepository.getMineStoreList()
            // A successful response still counts as an error unless errorCode is exactly the
            // string "200".
            result.onSuccess { response ->
                if (response.errorCode == "200") {
                    // The store card's store (else the current store) starts selected. The code is the
                    // first 8 characters of the id, or the whole id if shorter. The contract price
                    // becomes "" when it is 0 or less.
                    val storeID = GlobalData.selectedStoreId
                    // 转换为StoreItem格式
                    stores.value = response.data.map { storeInfo ->
                        StoreItem(
                            storeId = storeInfo.storeid,
                            name = storeInfo.storename,
                            storeDisplyCode = storeInfo.storeid.take(8), // 截取前8位作为编码
                            createDate = storeInfo.createtime,
                            expireDate = storeInfo.expiredate,
                            maxEmployeeCount = storeInfo.maxEmployeeCount,
                            isVip = storeInfo.isVip,
                            isSelected = storeInfo.storeid == storeID,//默认勾选已选择的店铺
                            isExpired = storeInfo.isExpired,
                            yearlyPrice = if (storeInfo.contractPrice > 0.0) storeInfo.contractPrice.toString() else "" // 合同价格
                        )
                    }
                    // 刷新金额
                    storeSelctItem.value = stores.value.filter { it.isSelected }

                    //调用接口查询价格
                    calcPrice(scope = scope, storeSelctItem = storeSelctItem, vipRepository = vipRepository, selectedYearsState = selectedYears, totalAmountState = totalAmountState, originTotalState = originTotalState, discountState = discountState)
                    // Cleared right after calcPrice launches, not after the price arrives. The
                    // list appears at once while the bar still shows the starting amounts.
                    isLoading.value = false
                } else {
                    // A non-200 response shows its msg in the error branch together with the retry
                    // button.
                    errorMessage.value = response.msg
                    isLoading.value = false
                }
            }
            // A failed Result puts the exception message into the error branch, with a fixed
            // fallback text when the message is null.
            result.onFailure { e ->
                errorMessage.value = e.message ?: "未知错误"
                isLoading.value = false
            }
        } catch (e: Exception) {
            // Also covers exceptions thrown while mapping the response, such as a field access
            // failing, and the same fallback text applies.
            errorMessage.value = e.message ?: "未知错误"
            isLoading.value = false
        }
    }
}

/**
 * 计算价格
 */
private fun calcPrice(
    scope: CoroutineScope,
    storeSelctItem: MutableState<List<StoreItem>>,
    vipRepository: VipRepository,
    selectedYearsState: MutableState<Int>,
    totalAmountState: MutableState<Float>,
    originTotalState: MutableState<Float>,
    discountState: MutableState<Float>
) {
    // With no stores selected, no request is made. The totals then keep whatever values they had
    // before.
    if(storeSelctItem.value.isEmpty()){
        return
    }
    // Every call launches a new request, and earlier requests are not cancelled. Stale answers are
    // filtered out after the suspension below.
    scope.launch {
        //调用接口查询价格
        val requestedStores = storeSelctItem.value
        // Reads the term after the caller has updated it. The snapshot is compared again once the
        // estimate returns.
        val requestedYears = selectedYearsState.value
        // The joined string holds the mapped store ids in list order.
        val orderDtoEstimate = OrderDTO(storeids = requestedStores.joinToString(",", transform = CalcPriceStoreIdMapper), ordertype = 4, countYear = requestedYears)

        // Store ids are joined with commas, e.g. two stores give "a,b". Order type 4 is a renewal.
        val result = vipRepository.estimatedPrice(orderDtoEstimate)
        // 选择已变化时忽略旧的结果
        if (storeSelctItem.value != requestedStores || selectedYearsState.value != requestedYears) return@launch
        // A failed Result or a non-200 code is ignored without a message, and the previous amounts
        // stay on screen.
        result.onSuccess { response ->
            if(response.error_code == "200"){
                // Converted to Float for display, so the bar formats it to two decimals.
                totalAmountState.value = response.data.PayMoney.toFloat() // 更新总价
                // Holds the undiscounted total, and the discount below is derived from it.
                originTotalState.value = response.data.TotalMoney.toFloat() // 更新原总价
                // The ratio is rounded to two places. For example, PayMoney 170 and TotalMoney 200
                // give 0.85 → 85 → 0.85, shown as 8.5折. A ratio of 0.8333 gives 83 → 0.83, shown
                // as 8.3折.
                discountState.value = kotlin.math.round((totalAmountState.value / originTotalState.value * 100)).toFloat() / 100f// 更新折扣
            }
        }
    }
}

/**
 * 调起支付流程
 */
internal fun pay(
    scope: CoroutineScope,
    helper: WeChatPayHelper,
    context: android.content.Context,
    vipRepository: VipRepository,
    userOpenid: String?,
    isLoading: MutableState<Boolean>,
    storeSelctItem: MutableState<List<StoreItem>>,
    selectedYears: MutableState<Int>,
    outTradeNo: MutableState<String>
) {
    // Runs on the screen's scope, so leaving the screen cancels the whole flow, including the
    // later wait.
    scope.launch {
        // outTradeNo is still empty at this point, so the body switches to the spinner rather than
        // the dialog.
        isLoading.value = true
        try {
            // Logged before any check, so it appears even when WeChat is missing.
            Log.d("VipRenewalScreen", "开始购买流程")
            
            // 检查微信是否已安装
            if (!helper.isWeChatInstalled()) {
                // Stops before any order is created, and clears loading so the list returns.
                Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
                isLoading.value = false
                return@launch
            }
            
            //下单
            val result = vipRepository.makeOrder(
                OrderDTO(
                    storeids = storeSelctItem.value.joinToString(",", transform = PayStoreIdMapper),
                    ordertype = 4,
                    countYear = selectedYears.value
                ), userOpenid!!
            )
            // A failed order call only clears loading, with no toast or log.
            if (result.isSuccess) {
                // Safe to unwrap here only because isSuccess was checked on the line above.
                val response = result.getOrNull()!!
                // As in loadStores, only the exact string "200" counts as success.
                if (response.errorCode == "200") {
                    // 订单生成成功，开始微信支付
                    Log.d("VipRenewalScreen", "订单生成成功，开始微信支付")
                    // Logs the order number that will later be stored in outTradeNo for the
                    // dialog.
                    Log.d("VipRenewalScreen", "支付订单号: ${response.outTradeNo}")
                    
                    // The result goes to PayResultCallback. The flow below continues without it, so the
                    // confirm dialog opens whether the payment succeeded or not.
                    helper.pay(
                        prepayId = response.data.PrepayId,
                        nonceStr = response.data.NonceStr,
                        timeStamp = response.data.TimeStamp,
                        sign = response.data.PaySign,
                        callback = PayResultCallback(context = context)
                    )
                    
                    // 等待 5 秒后再显示支付确认弹窗
                    var count = 0
                    // This is a fixed 5 s wait (5 × 1000 ms) after the WeChat pay call. It does
                    // not wait for PayResultCallback. The spinner shows during the wait because
                    // outTradeNo is still empty. If the screen leaves composition, the scope is
                    // cancelled and the dialog never opens.
                    while (count < 5) {
                        // Suspends without blocking the main thread, so the spinner keeps
                        // animating.
                        delay(1000)
                        // Each pass adds one second, ending after five passes.
                        count++
                    }
                    // isLoading is still true, so this one write switches the spinner to
                    // PayCheckDialog for this order.
                    outTradeNo.value = response.outTradeNo // 保存订单号，供支付确认弹窗使用
                } else {
                    // 下单失败
                    isLoading.value = false
                    // The server's msg is logged and also shown in the toast below.
                    android.util.Log.e("VipRenewalScreen", "订单生成失败: ${response.msg}")
                    // The toast repeats the server message, and loading was already cleared, so
                    // the user can try again.
                    Toast.makeText(context, "订单生成失败: ${response.msg}", Toast.LENGTH_SHORT).show()
                }
            } else {
                // 下单接口调用失败
                isLoading.value = false
            }
        } catch (e: Exception) {
            // Catches exceptions from the order call and the pay call, and logs them with their
            // stack trace.
            Log.e("VipRenewalScreen", "购买流程异常", e)
            // Shows the exception message, and the text may read "null" when the exception has
            // none.
            Toast.makeText(context, "操作失败：${e.message}", Toast.LENGTH_SHORT).show()
            // Clears loading so the list and pay button come back after an error.
            isLoading.value = false
        }
    }
}

/**
 * 顶部返回按钮
 */
@Composable
private fun topBarNavigation(navController: NavController) = NavIconContent(navController).invoke()

/**
 * 打开《用户服务协议》网页，[privacyUrl] 已整体编码
 */
private fun openPrivacy(navController: NavController, privacyUrl: String) = OpenUserAgreement(navController, privacyUrl)()

/**
 * 已选店铺标签的文字
 */
@Composable
private fun chipLabel(item: StoreItem) {
    // Shows only the store name in the chip, at a smaller size than the card title.
    Text(text = item.name, fontSize = 12.sp)
}

/**
 * 店铺列表：每个店铺一张卡片，点按切换是否续费该店铺（选中的显示对勾），随后重新查询价格。
 */
private fun LazyListScope.storeListContent(
    stores: MutableState<List<StoreItem>>,
    storeSelctItem: MutableState<List<StoreItem>>,
    scope: CoroutineScope,
    vipRepository: VipRepository,
    selectedYears: MutableState<Int>,
    totalAmountState: MutableState<Float>,
    originTotalState: MutableState<Float>,
    discountState: MutableState<Float>
) {
    // Items are keyed by index, and the click handler toggles by index into the current list, not
    // by store id.
    items(stores.value.size) { index ->
        val store = stores.value[index]
        // The whole card is the tap target, and there is no separate checkbox.
        Card(
            modifier = Modifier.fillMaxWidth().clickable {
                // Builds a new list with only one item copied and toggled. The new list instance
                // is what makes MutableState notify and recompose.
                stores.value = stores.value.mapIndexed { i, it -> if (i == index) it.copy(isSelected = !it.isSelected) else it }
                // Rebuilds the selection from the updated list so both states agree before pricing
                // starts.
                storeSelctItem.value = stores.value.filter { it.isSelected }
                // Reprices at once. If this tap emptied the selection, calcPrice returns and the
                // totals keep their last values.
                calcPrice(scope, storeSelctItem, vipRepository, selectedYears, totalAmountState, originTotalState, discountState)
            },
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The text column takes all remaining width, and the check icon sits at the end.
            Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // The weight(1f) leaves room for the check icon only when the store is selected.
                Column(modifier = Modifier.weight(1f)) {
                    // The store name is shown in bold as the card title.
                    Text(text = store.name, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // Shows the code made from the first 8 characters of the id, plus the user
                    // count.
                    Text(text = "编号：${store.storeDisplyCode}　用户数：${store.maxEmployeeCount}", color = Color.Gray, fontSize = 12.sp)
                    Text(
                        text = "到期时间：${store.expireDate}" + if (store.isExpired) "（已过期）" else "",
                        color = if (store.isExpired) Color.Red else Color.Gray,
                        fontSize = 12.sp
                    )
                    // loadStores sets yearlyPrice to "" when the contract price is 0 or less, so
                    // such stores show no contract line.
                    if (!store.yearlyPrice.isNullOrEmpty()) {
                        Text(text = "合同价：${store.yearlyPrice}元/年", color = Color.Gray, fontSize = 12.sp)
                    }
                }
                // The icon only appears for selected stores, which mirrors the chips below the
                // list.
                if (store.isSelected) vipRenewalSelectedCheckIcon()
            }
        }
    }
}

/**
 * 底部结算栏：实付金额、原价与折扣，以及“立即支付”按钮。未选店铺或未同意协议时只提示，不下单。
 */
@Composable
private fun bottomBarContent(
    storeSelctItem: MutableState<List<StoreItem>>,
    totalAmountState: MutableState<Float>,
    originTotalState: MutableState<Float>,
    discountState: MutableState<Float>,
    agreedState: MutableState<Boolean>,
    context: android.content.Context,
    scope: CoroutineScope,
    helper: WeChatPayHelper,
    vipRepository: VipRepository,
    userOpenid: String?,
    isLoading: MutableState<Boolean>,
    selectedYears: MutableState<Int>,
    outTradeNo: MutableState<String>
) {
    // The navigation bar padding keeps the button above the system navigation area.
    Row(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fills the space left of the button with the two price lines.
        Column(modifier = Modifier.weight(1f)) {
            // Formatted with the default locale, so the decimal separator follows the device
            // settings.
            Text(text = "实付：¥${String.format("%.2f", totalAmountState.value)}", color = Color.Red, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // The discount is shown on a 10-point scale, e.g. 0.85 × 10 gives "8.5".
            Text(
                text = "原价：¥${String.format("%.2f", originTotalState.value)}（${String.format("%.1f", discountState.value * 10)}折）",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
        // The checks run in order, so an empty selection is reported before missing agreement.
        Button(
            onClick = {
                when {
                    // Only shows a toast, with no order and no loading change.
                    storeSelctItem.value.isEmpty() -> Toast.makeText(context, "请选择需要续费的店铺", Toast.LENGTH_SHORT).show()
                    // Only shows a toast, and the user must tick the checkbox first.
                    !agreedState.value -> Toast.makeText(context, "请先阅读并同意《用户服务协议》", Toast.LENGTH_SHORT).show()
                    else -> PayAction(scope, helper, context, vipRepository, userOpenid.orEmpty(), isLoading, storeSelctItem, selectedYears, outTradeNo).invoke()
                }
            },
            content = vipRenewalPayButtonLabel
        )
    }
}
