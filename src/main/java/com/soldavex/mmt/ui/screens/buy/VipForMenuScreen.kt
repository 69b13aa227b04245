/*
 * Builds the member-purchase page. The menu is fetched once on entry into remembered state
 * holders. The chosen group tab and package drive both the card list and the bottom bar's price.
 * The pay button only places an order once the agreement checkbox is ticked; the order is made for
 * the selected package's code, and its result goes to payForOrder with the WeChat helper and
 * outTradeNo. isLoading is shared by the menu load and the payment, so the button is disabled
 * while either runs, and outTradeNo carries the placed order to PayScreenBody.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.VipMenuGroup
import com.soldavex.mmt.model.VipMenuItem
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.WeChatPayHelper
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 套餐加载前的空选择 */
private val NoPackage = VipMenuItem("", "", "", "", "", "", "", "")

/**
 * 会员中心：服务端下发的会员套餐（按分组分两个页签）、购买须知与会员权益表。
 * 同意《用户服务协议》后下单并调起微信支付；微信返回后由 PayCheckDialog 向服务端确认支付结果。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipForMenuScreen(navController: NavController) {
    // Each remember keeps its holder across recompositions, so the loaded menu, tab, selection,
    // agreement tick and order number survive redraws of this screen.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val vipRepository = VipRepository.getInstance()
    // Built once with this screen's context and reused, so every pay tap goes through the same
    // helper instance.
    val weChatPayHelper = remember { WeChatPayHelper(context) }
    val groups = remember { mutableStateOf<List<VipMenuGroup>>(emptyList()) }
    val selectedTabIndex = remember { mutableStateOf(0) }
    val selectedPackage = remember { mutableStateOf(NoPackage) }
    val agreed = remember { mutableStateOf(false) }
    // Starts true so the pay button stays disabled until the first menu load finishes and loadMenu
    // clears it.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // A non-empty value means an order was placed and its payment waits for confirmation.
    val outTradeNo = remember { mutableStateOf("") }

    // Keyed on Unit, so the menu is fetched once when the screen enters composition; the load runs
    // in the remembered scope rather than in the effect's own scope.
    LaunchedEffect(Unit) {
        loadMenu(coroutineScope, vipRepository, isLoading, errorMessage, groups, selectedPackage)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = vipForMenuTitle,
                navigationIcon = { VipForMenuScreenNavIcon(navController) },
                actions = vipForMenuPrivilegesAction,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    navigationIconContentColor = Color.White
                )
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
                        // Price and period come from whichever package is selected, so picking a
                        // card updates this bar at once.
                        Text("实付：¥${selectedPackage.value.money}", color = Color.Red, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        Text(selectedPackage.value.period, color = Color.Gray, fontSize = 12.sp)
                    }
                    // Paying needs the agreement ticked; otherwise it only asks for it.
                    val payClick = VipForMenuScreenPayClick(
                        coroutineScope, weChatPayHelper, context, isLoading, selectedPackage, vipRepository,
                        GlobalPrefs.userOpenid.orEmpty(), outTradeNo
                    )
                    // Disabled whenever isLoading is set, which covers both the menu load and an
                    // order being placed, so the button is greyed out while either is running.
                    Button(enabled = !isLoading.value, onClick = {
                        if (agreed.value) payClick() else Toast.makeText(context, "请先阅读并同意《用户服务协议》", Toast.LENGTH_SHORT).show()
                    }) {
                        Text("立即开通")
                    }
                }
            }
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // Retry reruns loadMenu, which clears the error and, on success, resets the selection
            // to the first package; the trailing lambda is the page content.
            PayScreenBody(navController, isLoading, outTradeNo, errorMessage.value, onRetry = {
                loadMenu(coroutineScope, vipRepository, isLoading, errorMessage, groups, selectedPackage)
            }) {
                // Each of the three items is a whole section, so the packages, tips and benefits
                // scroll as one page.
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        VipPackageSection(
                            groups = groups.value,
                            selectedTabIndex = selectedTabIndex.value,
                            onTabSelected = VipForMenuScreenTabSelected(selectedTabIndex),
                            selectedPackage = selectedPackage.value,
                            onPackageSelected = VipForMenuScreenPackageSelected(selectedPackage)
                        )
                    }
                    item { VipBuyTips(agreed, VipForMenuScreenAgreedChanged(agreed), navController) }
                    item { VipBenefits() }
                }
            }
        }
    }
}

/**
 * 加载会员套餐，并默认选中第一组的第一个套餐
 */
private fun loadMenu(
    scope: CoroutineScope,
    vipRepository: VipRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    groups: MutableState<List<VipMenuGroup>>,
    selectedPackage: MutableState<VipMenuItem>
) {
    // Sets isLoading and clears any old error before the request, so a retry starts from a clean
    // state; isLoading is cleared again after either outcome.
    scope.launch {
        isLoading.value = true
        errorMessage.value = null
        vipRepository.getVipMenu()
            .onSuccess { response ->
                if (response.error_code == "200") {
                    groups.value = response.data
                    // The chained safe calls stop at an empty data list or an empty or null first
                    // list, and the current selection is then kept. Any other success replaces it,
                    // so a retry drops the user's earlier pick.
                    response.data.firstOrNull()?.list?.firstOrNull()?.let { selectedPackage.value = it }
                } else {
                    errorMessage.value = response.msg
                }
            }
            .onFailure { errorMessage.value = "接口请求失败" }
        isLoading.value = false
    }
}

/**
 * 下单并调起微信支付。微信的结果由 VipForMenuScreenPayResult 提示；5 秒后记下交易单号，
 * 由 PayCheckDialog 向服务端确认是否已支付。
 */
internal fun `VipForMenuScreen$pay`(
    coroutineScope: CoroutineScope,
    weChatPayHelper: WeChatPayHelper,
    context: Context,
    isLoading: MutableState<Boolean>,
    selectedPackage: MutableState<VipMenuItem>,
    vipRepository: VipRepository,
    openid: String,
    outTradeNo: MutableState<String>
) {
    // Sets isLoading before ordering, so the pay button is disabled while the order request runs.
    // The order uses the selected package's code and the openid the caller read at composition,
    // and the result goes to payForOrder with outTradeNo and the toast callback.
    coroutineScope.launch {
        isLoading.value = true
        payForOrder(vipRepository.makeOrderForMenu(selectedPackage.value.code, openid), weChatPayHelper, context, isLoading, outTradeNo, VipForMenuScreenPayResult(context))
    }
}

/**
 * 套餐区：两组套餐各占一个页签，点选套餐卡片即选中（边框高亮）
 */
@Composable
private fun VipPackageSection(
    groups: List<VipMenuGroup>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    selectedPackage: VipMenuItem,
    onPackageSelected: (VipMenuItem) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The row is skipped for an empty list, where groups[0] would throw.
        if (groups.isNotEmpty()) {
            // At most two tabs are drawn, so the index is capped first to the last group and then
            // to 1. For example, three groups with index 2 give min(2, 2) = 2, then min(2, 1) = 1;
            // with one group, an index of 1 becomes 0.
            TabRow(selectedTabIndex = selectedTabIndex.coerceAtMost(groups.size - 1).coerceAtMost(1)) {
                Tab(selected = selectedTabIndex == 0, onClick = VipPackageSectionFirstTab(onTabSelected), text = { Text(groups[0].name) })
                // A second tab appears only when a second group exists; groups after index 1 get
                // no tab.
                groups.getOrNull(1)?.let {
                    Tab(selected = selectedTabIndex == 1, onClick = VipPackageSectionSecondTab(onTabSelected), text = { Text(it.name) })
                }
            }
        }
        // Cards use the unclamped index; getOrNull yields null for an index past the list, and
        // then no cards are drawn.
        groups.getOrNull(selectedTabIndex)?.list?.forEach { pkg ->
            val selected = pkg.code == selectedPackage.code
            // Selection is matched by code rather than by object identity, so a package keeps its
            // highlight after the menu is reloaded.
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable(onClick = VipPackageSectionPick(onPackageSelected, pkg)),
                colors = CardDefaults.cardColors(containerColor = if (selected) Color(0xFFE3F2FD) else Color.White),
                border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) Color(0xFF2196F3) else Color.LightGray)
            ) {
                Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(pkg.period, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // The promo line is omitted when adinfo is empty.
                        if (pkg.adinfo.isNotEmpty()) Text(pkg.adinfo, color = Color(0xFFEF6C00), fontSize = 12.sp)
                        // The per-day cost is shown as the server sends it; nothing here computes
                        // it from money and period.
                        Text("每天仅需${pkg.daycost}元", color = Color.Gray, fontSize = 12.sp)
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text("¥${pkg.money}", color = Color.Red, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text("¥${pkg.original_money}", color = Color.Gray, fontSize = 12.sp, textDecoration = TextDecoration.LineThrough)
                    }
                }
            }
        }
    }
}

/**
 * 购买须知与《用户服务协议》勾选
 */
@Composable
private fun VipBuyTips(agreed: MutableState<Boolean>, onCheckedChange: (Boolean) -> Unit, navController: NavController) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.Top) {
        Text("购买须知", fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(6.dp))
        Text("1、会员为虚拟服务，开通后不支持退款；", color = Color.Gray, fontSize = 12.sp)
        Text("2、会员自支付成功之日起生效，到期前可在店铺续费中续期；", color = Color.Gray, fontSize = 12.sp)
        Text("3、微信支付完成后，请回到本页确认支付结果。", color = Color.Gray, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The state and the callback are both handed to VipBuyTipsCheckedChange; payClick in
            // the bottom bar only runs while agreed is true.
            Checkbox(checked = agreed.value, onCheckedChange = VipBuyTipsCheckedChange(onCheckedChange, agreed))
            Text("我已同意", fontSize = 14.sp)
            // URLEncoder form-encodes the whole address, turning ':' and '/' into percent escapes,
            // so it becomes a single path-safe token before VipBuyTipsOpenAgreement receives it.
            // It is rebuilt on each recomposition of this row.
            val encodedUrl = URLEncoder.encode("https://app.example:19080/pages/gqkx_a/user_agreement.html", StandardCharsets.UTF_8.name())
            Text(
                text = "《用户服务协议》",
                color = Color(0xFF2196F3),
                fontSize = 14.sp,
                modifier = Modifier.clickable(onClick = VipBuyTipsOpenAgreement(navController, encodedUrl))
            )
        }
    }
}
