/*
 * Lets the user raise a store's configuration: it loads the store's current state, prices a chosen
 * user count through the repository and pays for it through WeChat. VipUpgradeScreen holds all
 * state in remembered Compose values, which three local functions share. loadStoreInfo fills the
 * store fields on first composition, calcPrice refreshes the payable, original and discount values
 * after the user count changes, and pay places an order, starts the WeChat payment and then
 * records the trade number. isLoading, outTradeNo and errorMessage decide whether the body shows a
 * spinner, the payment check dialog, an error with a retry button or the form. Table and CellBox
 * lay out the static price grid.
 */
package com.soldavex.mmt.ui.screens.buy

import android.util.Log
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.model.OrderDTO
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.utils.GlobalData
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.WeChatPayHelper
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlin.math.round
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the screen in the IDE preview with a freshly remembered nav controller, so navigation
 * calls from it go nowhere useful.
 */
@Preview(showBackground = true)
@Composable
fun PreviewVipUpgradeScreen() {
    VipUpgradeScreen(navController = rememberNavController())
}

/**
 * Everything below reads and writes the remembered state declared at the top, so the local
 * functions must be called from inside this composition; their coroutines run in the scope
 * remembered here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipUpgradeScreen(navController: NavController) {
    // 使用 remember 保证状态在重组间保持

    //剩余天数
    var remainDays by remember { mutableStateOf(1) }
    //数据导出是否启动
    var isExportEnabled by remember { mutableStateOf(false) }
    var isOpenExport by remember { mutableStateOf(false) }

    // 用户数选择项
    val userOptions = listOf(1, 8, 20, 40, 60, 100)
    // The default must be one of userOptions, here 8, or no radio button would start selected.
    var selectedUsers by remember { mutableStateOf(8) }

    // 同意协议
    var agreed by remember { mutableStateOf(false) }

    // This is read on every recomposition and not remembered: the store whose card opened the screen.
    val curStoreId = GlobalData.selectedStoreId
    // 最大员工数（服务端下发）
    var maxEmployeeCount by remember { mutableStateOf(1) }
    // 已加入员工数（服务端下发）
    var joinEmployeeCount by remember { mutableStateOf(1) }

    // The repository instance is fetched on every recomposition rather than remembered.
    val vipRepository = VipRepository.getInstance()
    // This scope is tied to the screen's composition, so estimates, loads and payments still
    // running are cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()

    //数据加载状态
    var isLoading by remember { mutableStateOf(true) }
    // 错误信息
    var errorMessage by remember { mutableStateOf<String?>(null) }

    //折扣系数
    var discount by remember { mutableStateOf(1.0f) }
    //原价
    var originalTotal by remember { mutableStateOf(1.0f) }

    //支付金额
    var payableTotal by remember { mutableStateOf(1.0f) }

    // Toasts and the WeChat helper both use this context.
    val context = LocalContext.current

    // 微信用户标识，如 openid，可通过登录流程获取
    val userOpenid = GlobalPrefs.userOpenid

    //交易编号
    var outTradeNo by remember { mutableStateOf("") }

    // 微信支付帮助类
    val helper = remember { WeChatPayHelper(context) }

    // Asks the server for the price of the selected user count and stores the result in the three
    // price states that the bottom bar and the table title read.
    fun calcPrice() {
        coroutineScope.launch {
            val userCount = selectedUsers
            // This evaluates to isExportEnabled || isOpenExport, so export is requested whenever
            // the store already has it active.
            val exportFlag = if (isExportEnabled) isExportEnabled else isOpenExport
            // Built with the same arguments as the order in pay(), so the estimate describes the
            // order that the submit button would place.
            val model = OrderDTO(curStoreId!!, "", 2, userCount, 1, -1, false, exportFlag)
            val result = vipRepository.estimatedPrice(model)
            result.onSuccess {
                // Any other code leaves the previous prices on screen unchanged.
                if (it.error_code == "200") {
                    payableTotal = it.data.PayMoney.toFloat()
                    originalTotal = it.data.TotalMoney.toFloat()
                    // 折扣保留两位小数
                    discount = round(payableTotal / originalTotal * 100) / 100.0f
                }
            }
            // A failed request is ignored, so the prices from the last successful estimate stay
            // visible.
            result.onFailure { }
        }
    }

    // Clears the error and raises isLoading before the request starts, so pressing retry
    // immediately swaps the error view for the spinner.
    fun loadStoreInfo() {
        try {
            // 设置加载状态
            isLoading = true
            errorMessage = null
            coroutineScope.launch {
                val result = vipRepository.getMineStoreInfo(curStoreId!!)
                result.onSuccess {
                    // Only code "200" copies the store data; every other code shows the server
                    // message through the error branch of the body.
                    if (it.errorCode == "200") {
                        remainDays = it.data.remaindays
                        isExportEnabled = it.data.isActiveExport
                        maxEmployeeCount = it.data.maxEmployeeCount
                        joinEmployeeCount = it.data.joinEmployeeCount
                        isLoading = false
                    } else {
                        errorMessage = it.msg
                        isLoading = false
                    }

                }
                // Network or backend failures get a fixed message instead of the exception text.
                result.onFailure {
                    // 处理异常（网络错误或后端抛错）
                    errorMessage = "接口请求失败"
                    isLoading = false
                }
            }
        } catch (e: Exception) {
            // 加载数据失败，显示错误信息
            errorMessage = e.message ?: "未知错误"
            isLoading = false
        }
    }

    // Places an order for the current selection and hands the returned prepay fields to WeChat.
    // isLoading stays true through a successful order so that the spinner, and later the check
    // dialog, cover the form.
    fun pay() {
        coroutineScope.launch {
            isLoading = true
            try {
                Log.d("VipUpgradeScreen", "开始购买流程")
                // 检查微信客户端是否安装
                if (!helper.isWeChatInstalled()) {
                    Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
                    isLoading = false
                    return@launch
                }
                // 1. 创建订单
                val userCount = selectedUsers
                val exportFlag = if (isExportEnabled) isExportEnabled else isOpenExport
                // A null store id or openid throws here, and the catch below logs it, shows the
                // toast and clears loading.
                val orderModel = OrderDTO(curStoreId!!, "", 2, userCount, 1, -1, false, exportFlag)
                val orderRes = vipRepository.makeOrder(orderModel, userOpenid!!)
                // onSuccess is an inline function, so the delay further down can suspend inside
                // this lambda.
                orderRes.onSuccess {
                    if (it.errorCode != "200") {
                        isLoading = false
                        Log.e("VipUpgradeScreen", "订单生成失败: ${it.msg}")
                        Toast.makeText(context, "订单生成失败: ${it.msg}", Toast.LENGTH_SHORT).show()
                    } else {
                        Log.d("VipUpgradeScreen", "订单生成成功，开始微信支付")
                        Log.d("VipUpgradeScreen", "支付参数: $it")
                        // 2. 调起微信支付
                        helper.pay(
                            prepayId = it.data.PrepayId,
                            nonceStr = it.data.NonceStr,
                            timeStamp = it.data.TimeStamp,
                            sign = it.data.PaySign
                        ) { success, errorMsg ->
                            if (success) {
                                // 支付成功
                                Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show()
                            } else {
                                // 支付失败
                                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                            }
                        }

                        //等待5秒后记录交易单号
                        repeat(5) {
                            // Five one-second waits run whether or not the payment callback has
                            // fired yet.
                            delay(1000)
                        }
                        // isLoading is still true at this point, so setting the trade number
                        // replaces the spinner with PayCheckDialog.
                        outTradeNo = it.outTradeNo
                    }
                }
                // A failed request only lowers the spinner and shows no message to the user.
                orderRes.onFailure {
                    isLoading = false
                }
            } catch (ex: Exception) {
                Log.e("VipUpgradeScreen", "购买流程异常", ex)
                Toast.makeText(context, "操作失败：${ex.message}", Toast.LENGTH_SHORT).show()
                isLoading = false
            }
        }
    }

    // 页面加载时获取最新信息
    LaunchedEffect(Unit) {
        // The Unit key runs the load once, when the screen first enters composition, and not on
        // later recompositions.
        loadStoreInfo()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {Text("提升配置为PLUS版", color = Color.White, fontSize = 16.sp) },
                navigationIcon = { VipUpgradeScreenContent(navController)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        //把结算信息和提交按钮放在 Scaffold 的 bottomBar 区域
        bottomBar = {
            //创建cardElevation
            val cardElevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            // 底部固定区域：实付信息 + 提交按钮
            Card(modifier = Modifier.fillMaxWidth(),colors = CardDefaults.cardColors(containerColor = Color.White),elevation = cardElevation) {
                Row(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The word "未提升" appears only when the payable amount is not below the
                        // original; a discounted price leaves this label blank.
                        val sizeStatus = if(payableTotal<originalTotal){
                            ""
                        }else{
                            "未提升"
                        }
                        Text(text = "已优惠${String.format("%.0f", payableTotal)}元", fontSize = 14.sp, color = Color.Red)
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(text = "（原价：${String.format("%.2f", originalTotal)}，${sizeStatus} ${String.format("%.0f", payableTotal)}元）",fontSize = 12.sp,color = Color.Gray)
                    }
                    // The button stays disabled until the agreement checkbox sets agreed; pay()
                    // makes its own WeChat check before ordering.
                    Button( enabled= agreed,onClick = {
                        if (!helper.isWeChatInstalled()) {
                            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show()
                        }
                        //  跳转支付
                        pay()
                    },shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)) {
                        Text("立即提配", fontSize = 11.sp)
                    }

                }
            }

        }
    ) { paddingValues ->
        Column(modifier = Modifier
            .padding(paddingValues)
                .fillMaxSize()
        ) {
            // 根据状态显示不同内容
            when {
                //加载中（显示进度条）
                isLoading -> {
                    // isLoading is tested before errorMessage, so a load in progress hides any old
                    // error. Once a trade number is set, the dialog is shown, and its dismiss
                    // callback clears both values so the form returns.
                    if(outTradeNo.isNotEmpty()){
                        PayCheckDialog(navController,outTradeNo,{ outTradeNo = ""; isLoading = false })
                    }else{
                        // Shown while the store info loads and while pay() creates the order and
                        // waits.
                        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = Color(0xFF2196F3))
                        }
                    }
                }
                //加载错误（显示错误信息和重试按钮）
                errorMessage != null -> {
                    Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = errorMessage ?: "未知错误", color = Color.Red, fontSize = 16.sp)
                            Spacer(modifier = Modifier.height(16.dp))
                            // Retry reruns the same load used at start, which resets the error and
                            // the spinner first.
                            Button(onClick = {loadStoreInfo()}) {
                                Text("重试")
                            }
                        }
                    }
                }
                //正常加载成功（显示完整内容）
                else -> {
                    // 剩余天数与已账号数
                    Card(modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                    ) {
                        // Only the joined employee count is shown here; remainDays and
                        // maxEmployeeCount are loaded but not displayed.
                        Column(Modifier.padding(12.dp)) {
                            Text("提升起始时间: 当天", fontSize = 14.sp)
                            Spacer(modifier = Modifier.height(4.dp))
                            Text("增加PC版本（数据导出）权益，请至后台其他版本查看", fontSize = 14.sp)
                            Spacer(modifier = Modifier.height(4.dp))
                            Spacer(modifier = Modifier.height(4.dp))
                            Text("已成功加入${joinEmployeeCount}个账号", fontSize = 14.sp)
                        }
                    }
                    //温馨提示
                    Row (modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                    ) {
                        // “说明：”固定在左边
                        Column(modifier= Modifier.padding(horizontal = 16.dp)) {
                        Text(
                            text = "说明：",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Spacer(modifier = Modifier.height(8.dp)) // “说明：”与1和2之间的间距

                        Text(
                            text = "1、升级时，只调整功能，若需要长有效期，请返回店铺列表，选择【续费】操作；",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )

                        Spacer(modifier = Modifier.height(6.dp)) // 1和2之间的间距

                        Text(
                            text = "2、在当前服务期内，升级配置未结余到期天数计算成小数；",
                            color = Color.Gray,
                            fontSize = 12.sp
                        )
                        }
                    }

                    //选择阶梯价格
                    Card(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                    ) {
                        Column(Modifier.padding(12.dp)) {
                        // The discount factor is multiplied by 10 and printed without decimals.
                        // For example, 0.80 shows as 8 and the initial 1.0 shows as 10.
                        Text("选择用户数（${String.format("%.0f", discount * 10)}折）", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Spacer(modifier = Modifier.height(8.dp))
                        //外层容器，横向滚动
                        Row(modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(rememberScrollState())
                        ) {
                            // One clickable row per option; tapping the row text sets the
                            // selection directly, while the radio button also reprices.
                            userOptions.forEach { option ->
                                Row(modifier = Modifier
                                        .padding(horizontal = 6.dp, vertical = 6.dp)
                                        .widthIn(min = 80.dp) // 每个选项的宽度
                                        .clickable { selectedUsers = option },verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    Text(option.toString(), fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp, end = 16.dp))
                                    // The previous value is kept so that a new estimate is
                                    // requested only when the count actually changes. Going from 8
                                    // to 20 calls calcPrice, and tapping 8 again while 8 is
                                    // selected does nothing.
                                    RadioButton(selected = selectedUsers == option,onClick = {
                                        val temp=selectedUsers
                                        selectedUsers = option
                                        if(temp!=option){
                                            calcPrice()
                                        }
                                    })
                                }
                            }
                        }
                        //table中展示对外报价表
                        Spacer(modifier = Modifier.height(12.dp))
                        // The same dp height goes to Table and to each CellBox, so each cell fills
                        // exactly the row that Table measures.
                        val cellHeight=28
                        val cellFontSize=12f
                        val borderColor=Color(0xffaaaaaa)
                        //自定义表格
                        Table(columnCount = 3,
                            cellHeight=cellHeight,
                            modifier = Modifier.fillMaxWidth()) {
                            //表头
                            CellBox("用户数", cellHeight, cellFontSize, borderColor){
                                Text("用户数", fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                            }
                            CellBox("特惠用户",cellHeight, cellFontSize, borderColor){
                                Text("特惠用户", fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                            }
                            CellBox("特惠用户年付价(元/用户)",cellHeight, cellFontSize, borderColor){
                                Text("特惠用户年付价(元/用户)", fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                            }
                            //Table数据
                            userOptions.forEach {it->
                                CellBox(it.toString(),cellHeight, cellFontSize, borderColor){
                                    Text(it.toString(), fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold,maxLines = 1)
                                }
                                // The when branches test upper bounds in ascending order, so each
                                // count takes the first tier it fits. For example, 40 fails the
                                // checks for 1, 8 and 20 and lands on "6折"; anything above 100
                                // gets an empty cell.
                                val discountOp = when {
                                    it == 1 -> "独享"
                                    it <= 8 -> "9折"
                                    it <= 20 -> "8折"
                                    it <= 40 -> "6折"
                                    it <= 60 -> "5折"
                                    it <= 100 -> "特惠"
                                    else -> ""
                                }
                                CellBox(discountOp,cellHeight, cellFontSize, borderColor){
                                    Text(discountOp, fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold,maxLines = 1)
                                }

                                // Per-user prices use the same tier bounds as the labels above.
                                // This text is fixed and does not come from the server estimate.
                                val orderMoney = when {
                                    it == 1 -> "128"
                                    it <= 8 -> "118"
                                    it <= 20 -> "88"
                                    it <= 40 -> "68"
                                    it <= 60 -> "50"
                                    it <= 100 -> "38"
                                    else -> ""
                                }
                                CellBox(orderMoney,cellHeight, cellFontSize, borderColor){
                                    Text(orderMoney, fontSize = cellFontSize.sp, fontWeight = FontWeight.Bold,maxLines = 1)
                                }
                            }
                        }
                        }

                    }
                    //是否同意服务协议
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp,vertical = 12.dp),verticalAlignment = Alignment.CenterVertically,) {
                        // Checking the box is the only way to enable the submit button in the
                        // bottom bar.
                        Checkbox(checked = agreed,onCheckedChange = {it ->agreed = it})
                        Text("我已同意", fontSize = 14.sp)
                        Spacer(modifier = Modifier.width(6.dp))
                        val policyUrl = "https://app.example/pages/privacy_policy.html"
                        // The whole URL is encoded so its ':' and '/' survive as one segment of
                        // the web page route.
                        val encodedUrl = URLEncoder.encode(policyUrl, StandardCharsets.UTF_8.name())
                        // OpenUserAgreement builds the click handler from the encoded address and
                        // the nav controller.
                        Text(text = "《用户服务协议》",fontSize = 14.sp,color = Color(0xFF2196F3),modifier = Modifier.clickable(onClick = OpenUserAgreement(navController, encodedUrl)),textAlign = TextAlign.Center,)
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                }
            }
        }
    }
}

/**
 * 自定义表格：子项按先后依次排入 [columnCount] 列，列宽均分，每行高 [cellHeight] dp。
 */
@Composable
private fun Table(columnCount: Int, cellHeight: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Places children row by row in a fixed grid: child i goes to column i % columnCount and row i
    // / columnCount, and every cell gets the same fixed size.
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val cellWidth = constraints.maxWidth / columnCount
        val rowHeight = cellHeight.dp.roundToPx()
        // Fixed constraints force every child to exactly one cell, whatever size the child asks
        // for.
        val placeables = measurables.map { it.measure(Constraints.fixed(cellWidth, rowHeight)) }
        // This is ceiling division, so a partial last row still gets height. For example, 21
        // children with 3 columns gives (21 + 2) / 3 = 7 rows, and 22 children would give 8.
        val rows = (placeables.size + columnCount - 1) / columnCount
        layout(constraints.maxWidth, rows * rowHeight) {
            // For example, child 4 with 3 columns lands in column 1 and row 1, at x = cellWidth
            // and y = rowHeight.
            placeables.forEachIndexed { i, cell -> cell.place(i % columnCount * cellWidth, i / columnCount * rowHeight) }
        }
    }
}

/**
 * 表格单元格：带 [borderColor] 细边框，内容居中。[text] 是单元格的文字，内容由调用方自行绘制。
 */
@Composable
private fun CellBox(text: String, cellHeight: Int, fontSize: Float, borderColor: Color, content: @Composable () -> Unit) {
    // Each cell draws its own 0.5 dp border, so neighbouring cells show a doubled line where their
    // edges meet.
    Box(
        modifier = Modifier.fillMaxWidth().height(cellHeight.dp).border(0.5.dp, borderColor),
        contentAlignment = Alignment.Center
    ) { content() }
}
