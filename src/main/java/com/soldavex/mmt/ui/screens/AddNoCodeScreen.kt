package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.model.NoCodeProductDetail
import com.soldavex.mmt.model.StorePermission
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.ui.components.ForwardRuleType
import com.soldavex.mmt.ui.components.ImageClip
import com.soldavex.mmt.ui.components.ImagePreview
import com.soldavex.mmt.ui.components.SelectorFastDate
import com.soldavex.mmt.ui.components.SelectorForwardRule
import com.soldavex.mmt.ui.components.SelectorPeriod
import com.soldavex.mmt.ui.components.SelectorSingleText
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.MyConfigPrefs
import com.soldavex.mmt.utils.periodToDays
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

@Preview(name = "AddNoCodeScreen")
@Composable
fun PreviewAddNoCodeScreen() {
    AddNoCodeScreen()
}

@Suppress("FunctionName")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddNoCodeScreen(
    controller: NavController = rememberNavController()
) {
    val context = LocalContext.current
    // 状态管理
    var showTips by remember { mutableStateOf(true) }
    var goodsName by remember { mutableStateOf("") }
    var productionDate by remember { mutableStateOf("") }
    var shelfDate by remember { mutableStateOf("") }
    var expiryDate by remember { mutableStateOf("") }
    var offShelfDate by remember { mutableStateOf("") }
    // -1 is the resource id used before any image has been picked.
    var resourceId by remember { mutableIntStateOf(-1) }
    // 输入价格
    var sellingPrice by remember { mutableStateOf("") }  // 售价
    var costPrice by remember { mutableStateOf("") }    // 成本
    var supplier by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var quantity by remember { mutableStateOf(1) }
    var notes by remember { mutableStateOf("") }

    val goodsRepository = remember { GoodsRepository() }
    val coroutineScope = rememberCoroutineScope()
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var goodsDetail by remember { mutableStateOf<NoCodeProductDetail?>(null) }
    var isShowImagePreview by remember { mutableStateOf(false) }
    var isShowUploadDialog by remember { mutableStateOf(false) }
    var imageCount by remember { mutableStateOf(0) }
    var isShowImageClip by remember { mutableStateOf(false) }
    var imageRepository = remember { ImageRepository() }
    var isShowPeriodPicker by remember { mutableStateOf(false) }
    // The more-info section starts in the state held in MyConfigPrefs.
    var isExpanded by remember { mutableStateOf(MyConfigPrefs.isExpanded()) }
    var isShowSupplierSelector by remember { mutableStateOf(false) }
    var isShowLocationSelector by remember { mutableStateOf(false) }
    var isShowRuleSelector by remember { mutableStateOf(false) }
    var isNearBy by remember { mutableStateOf(true) }
    // Until load4In1 returns, each selector list holds a single empty entry.
    var listLocation by remember { mutableStateOf(listOf("")) }
    var listSupplier by remember { mutableStateOf(listOf("")) }
    var recalcDateKey by remember { mutableStateOf(0) }
    var showDatePicker by remember { mutableStateOf(false) }
    var selectedDateType by remember { mutableStateOf("") } // 用于跟踪选择的是生产日期还是到期日期
    // The period is held as a string of days and shown as "$period 天". It starts at 30 until a
    // lookup or the picker replaces it.
    var period by remember { mutableStateOf("30") }
    var inputGoodsName by remember { mutableStateOf("") }
    var isShowRecommend by remember { mutableStateOf(false) }
    var src by remember { mutableStateOf("") }

    val storePermission: StorePermission? = GlobalPrefs.storePermission
    // With no stored permission the cost field is shown. It is hidden only when hideCost equals 1.
    // This is read once, when the screen is first composed.
    var hideCost by remember {mutableStateOf(storePermission != null && storePermission.hideCost == 1)}
    var role by remember {mutableStateOf(storePermission?.role)}
    var isSaving by remember { mutableStateOf(false) }
    var showSaveSuccessDialog by remember { mutableStateOf(false) }

    // 根据生产日期、保质期天数和到期日期互相推算
    fun calcDate(type: String) {
        // The yyyy-MM-dd pattern matches the ISO form that LocalDate.toString() writes, so dates
        // this function stored can be parsed again here.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        when (type) {
            "production" -> {
                // Nothing is derived while either input is empty. The period must hold a whole
                // number of days, because toLong() throws on any other text.
                if (productionDate.isNotEmpty() && period.isNotEmpty()) {
                    val prodDate = LocalDate.parse(productionDate, formatter)
                    // The period counts the production day itself, so the expiry date is
                    // production + (period - 1) days. With a 30-day period, a product made on day
                    // 1 expires on day 30, which is 29 days later.
                    expiryDate = prodDate.plusDays(period.toLong() - 1).toString()
                }
            }
            "expiry" -> {
                if (expiryDate.isNotEmpty() && period.isNotEmpty()) {
                    val expDate = LocalDate.parse(expiryDate, formatter)
                    // This is the inverse of the production branch: production = expiry - (period
                    // - 1) days. Going one way and then back returns the starting date.
                    productionDate = expDate.minusDays(period.toLong() - 1).toString()
                }
            }
            else -> {
                // Any type other than "production" or "expiry" ends up here, including the
                // "period" type the period picker passes. If both dates are set, the production
                // date wins and the expiry date is recomputed from it.
                if (productionDate.isNotEmpty() && period.isNotEmpty()) {
                    val prodDate = LocalDate.parse(productionDate, formatter)
                    expiryDate = prodDate.plusDays(period.toLong() - 1).toString()
                } else if (expiryDate.isNotEmpty() && period.isNotEmpty()) {
                    val expDate = LocalDate.parse(expiryDate, formatter)
                    productionDate = expDate.minusDays(period.toLong() - 1).toString()
                }
            }
        }
    }

    fun load4In1() {
        // 启动 Coroutine
        coroutineScope.launch {
            // 从 StoreRepository 获取数据
            val data = StoreRepository.getInstance().get4in1Data()

            // 处理获取到的数据
            if (data?.dataLocations != null) {
                // Each list is replaced only when the response carries it. Otherwise the selector
                // keeps its previous list.
                listLocation = data.dataLocations.map { it.location }.toList()
            }
            if (data?.dataSuppliers != null) {
                listSupplier = data.dataSuppliers.map { it.supplier }.toList()
            }
        }
    }

    fun loadGoodsInfo(code: String) {
        // An empty name sends no request and clears no earlier error.
        if (code.isNotEmpty()) {
            coroutineScope.launch {
                isLoading = true
                errorMessage = null

                // The typed goods name is used as the lookup code. A response only counts as
                // success when errorCode is the string "200". Any other code shows the server's
                // msg instead.
                goodsRepository.getNcGoodsConfig(code)
                    .onSuccess { response ->
                        if (response.errorCode == "200") {
                            // A successful lookup overwrites prices, period, icon, supplier,
                            // location and resource id with the server's values. If data is null,
                            // the fields the user typed are left as they are.
                            goodsDetail = response.data
                            // 设置输入字段的初始值
                            goodsDetail?.let { detail ->
                                sellingPrice = detail.priceOut
                                costPrice = detail.priceIn
                                period = detail.period
                                src = detail.icon
                                supplier = detail.supplier
                                location = detail.location
                                resourceId = detail.resourceid
                            }
                        } else {
                            errorMessage = response.msg
                        }
                    }
                    .onFailure { e ->
                        errorMessage = e.message ?: "加载商品详情失败"
                    }

                // This runs after both success and failure. isLoading is not touched when the code
                // is empty, because no coroutine is started in that case.
                isLoading = false
            }
        }
    }

    if (isShowPeriodPicker) {
        // The picked value and unit are turned into a day count before being stored. That count is
        // also written into the loaded detail, so the two stay the same. The dates are then
        // derived again with the new period.
        SelectorPeriod(onConfirm = {value, unit ->
            period = periodToDays(value.toInt(), unit).toString()
            goodsDetail?.period = period
            isShowPeriodPicker = false
            calcDate("period")
        },
        onDismiss = {
            isShowPeriodPicker = false
        })
    }
    if (showDatePicker) {
        // selectedDateType is set by the row that opened the picker. The same type is passed to
        // calcDate, so whichever date was picked drives the other one.
        SelectorFastDate(
            onDateSelected = { date ->
                when (selectedDateType) {
                    "production" -> productionDate = date.toString()
                    "expiry" -> expiryDate = date.toString()
                }
                showDatePicker = false
                calcDate(selectedDateType)
            },
            onDismiss = {
                showDatePicker = false
            }
        )
    }
    // Keyed on Unit, so the supplier and location lists are fetched once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        load4In1()
    }

    // 主界面
    Scaffold(
        topBar = {
            if (!isShowImageClip && !isShowImagePreview) {
                // Hidden together with the bottom bar while the clip or preview screen is open, so
                // those overlays get the whole screen.
                TopAppBar(
                    title = { Text("") },
                    modifier = Modifier.height(48.dp),
                    navigationIcon = {
                        IconButton(onClick = { controller.popBackStack() }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                )
            }
        },
        bottomBar = {
            if (!isShowImageClip && !isShowImagePreview) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    
                    //决定是否允许保存
                    var btnAbled = goodsName.length > 0 && expiryDate.length > 0
                    // Saving needs a goods name and an expiry date. The production date may stay
                    // empty.
                    Button(
                        onClick = {
                            isSaving = true
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        enabled = btnAbled,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
                    ) {
                        Text("")
                    }
                }
            }
        },
        floatingActionButton = {},
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .background(Color(0xFFF5F5F5)), // 背景色
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 主界面内容
            if (showTips) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0xFFFFF3CD))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "提示",
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFFF9800)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "有条码的商品请扫码录入，立即去扫码！",
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF856404),
                        fontSize = 14.sp
                    )
                    IconButton(
                        onClick = { showTips = false },
                        modifier = Modifier.size(24.dp)
                    ) {
                        Icon(
                            Icons.Default.Info,
                            contentDescription = null,
                        )
                    }
                }
            }
            // 商品图片
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { isShowUploadDialog = true }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "商品图片",
                        modifier = Modifier.weight(1f),
                        fontSize = 14.sp,
                        color = Color(0xFF666666)
                    )
                    Text(
                        text = if (src.isNotEmpty()) "已上传" else "未上传",
                        fontSize = 14.sp,
                        color = Color(0xFF999999)
                    )
                }
            }
            // 商品名称与日期
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    // Typing updates inputGoodsName and goodsName together. The trailing icon
                    // looks up goods by the typed name.
                    OutlinedTextField(
                        value = inputGoodsName,
                        onValueChange = {
                            inputGoodsName = it
                            goodsName = it
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("商品名称") },
                        singleLine = true,
                        trailingIcon = {
                            IconButton(onClick = { loadGoodsInfo(inputGoodsName) }) {
                                Icon(Icons.Default.Info, contentDescription = null)
                            }
                        }
                    )
                    // This shows the last lookup error. It is cleared when the next lookup starts.
                    errorMessage?.let {
                        Text(text = it, fontSize = 12.sp, color = Color.Red)
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                selectedDateType = "production"
                                showDatePicker = true
                            }
                            .padding(vertical = 12.dp)
                    ) {
                        Text(
                            text = "生产日期",
                            modifier = Modifier.weight(1f),
                            fontSize = 14.sp,
                            color = Color(0xFF666666)
                        )
                        Text(text = productionDate, fontSize = 14.sp, color = Color(0xFF666666))
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { isShowPeriodPicker = true }
                            .padding(vertical = 12.dp)
                    ) {
                        Text(
                            text = "保质期",
                            modifier = Modifier.weight(1f),
                            fontSize = 14.sp,
                            color = Color(0xFF666666)
                        )
                        Text(text = "$period 天", fontSize = 14.sp, color = Color(0xFF666666))
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                selectedDateType = "expiry"
                                showDatePicker = true
                            }
                            .padding(vertical = 12.dp)
                    ) {
                        Text(
                            text = "到期日期",
                            modifier = Modifier.weight(1f),
                            fontSize = 14.sp,
                            color = Color(0xFF666666)
                        )
                        Text(text = expiryDate, fontSize = 14.sp, color = Color(0xFF666666))
                    }
                }
            }
            // 更多信息
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { isExpanded = !isExpanded }
                            .padding(vertical = 12.dp)
                    ) {
                        Text(
                            text = "更多信息",
                            modifier = Modifier.weight(1f),
                            fontSize = 14.sp,
                            color = Color(0xFF666666)
                        )
                        Text(
                            text = if (isExpanded) "收起" else "展开",
                            fontSize = 14.sp,
                            color = Color(0xFF999999)
                        )
                    }
                    if (isExpanded) {
                        // Input that is not an integer, including an empty field, keeps the
                        // previous quantity. Because of this the field can never be cleared.
                        OutlinedTextField(
                            value = quantity.toString(),
                            onValueChange = { quantity = it.toIntOrNull() ?: quantity },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("数量") },
                            singleLine = true
                        )
                        if (!hideCost) {
                            OutlinedTextField(
                                value = costPrice,
                                onValueChange = { costPrice = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("成本") },
                                singleLine = true
                            )
                        }
                        OutlinedTextField(
                            value = sellingPrice,
                            onValueChange = { sellingPrice = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("售价") },
                            singleLine = true
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { isShowSupplierSelector = true }
                                .padding(vertical = 12.dp)
                        ) {
                            Text(
                                text = "供应商",
                                modifier = Modifier.weight(1f),
                                fontSize = 14.sp,
                                color = Color(0xFF666666)
                            )
                            Text(text = supplier, fontSize = 14.sp, color = Color(0xFF666666))
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { isShowLocationSelector = true }
                                .padding(vertical = 12.dp)
                        ) {
                            Text(
                                text = "货架号",
                                modifier = Modifier.weight(1f),
                                fontSize = 14.sp,
                                color = Color(0xFF666666)
                            )
                            Text(text = location, fontSize = 14.sp, color = Color(0xFF666666))
                        }
                        OutlinedTextField(
                            value = notes,
                            onValueChange = { notes = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("备注") }
                        )
                    }
                }
            }
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        if (isShowSupplierSelector) {
            SelectorSingleText(
                "请选择供应商",
                listSupplier,
                {
                    supplier = it
                    isShowSupplierSelector = false
                },
                { isShowSupplierSelector = false }
            )
        }
        if (isShowLocationSelector) {
            SelectorSingleText(
                "请选择货架号",
                listLocation,
                {
                    location = it
                    isShowLocationSelector = false
                },
                { isShowLocationSelector = false }
            )
        }
        if (isShowRuleSelector) {
            SelectorForwardRule(
                { _ ->
                    isShowRuleSelector = false
                    recalcDateKey += 1
                },
                { isShowRuleSelector = false },
                ruleType = ForwardRuleType.Days
            )
        }

        // 保存成功对话框
        if (showSaveSuccessDialog) {
            // "Continue" resets the entry fields to their starting values, with quantity 1 and
            // resource id -1. The period and the lists stay as they were.
            AlertDialog(
                onDismissRequest = { showSaveSuccessDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        // 清空已填写内容，继续录入
                        showSaveSuccessDialog = false
                        goodsName = ""
                        src = ""
                        productionDate = ""
                        shelfDate = ""
                        offShelfDate = ""
                        expiryDate = ""
                        quantity = 1
                        notes = ""
                        costPrice = ""
                        sellingPrice = ""
                        location = ""
                        supplier = ""
                        resourceId = -1
                    }) {
                        Text("继续录入")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showSaveSuccessDialog = false
                        controller.popBackStack()
                    }) {
                        Text("返回")
                    }
                },
                title = { Text("保存成功") },
                text = { Text("商品已保存") }
            )
        }
        // 上传对话框
        if (isShowUploadDialog) {
            // Preview or clip is chosen here. Both end by updating src and resourceId, which
            // switches the image row between 已上传 and 未上传.
            AlertDialog(
                onDismissRequest = { isShowUploadDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        isShowUploadDialog = false
                        isShowImagePreview = true
                    }) {
                        Text("图片预览")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        isShowUploadDialog = false
                        isShowImageClip = true
                    }) {
                        Text("图片剪裁")
                    }
                },
                title = { Text("图片更新") },
                text = { Text("已有图片：$imageCount") }
            )
        }

        // 图片预览对话框
        if (isShowImagePreview) {
            // Barcode and icon from a loaded detail take precedence over the name typed and the
            // image picked on this screen.
            ImagePreview(
                goodsname = goodsDetail?.goodsbarcode ?: goodsName,
                src = goodsDetail?.icon ?: src,
                onResult = { r, id ->
                    src = r
                    resourceId = id
                    isShowImagePreview = false
                },
                onDismiss = {
                    isShowImagePreview = false
                }
            )
        }

        // 图片剪裁界面
        if (isShowImageClip) {
            // A result only updates src and resourceId. The clip screen stays open until
            // onDismiss.
            ImageClip(
                goodsname = goodsName,
                onDismiss = { isShowImageClip = false },
                onResult = {r, id ->
                    src = r
                    resourceId = id
                }
            )
        }
    }
}
