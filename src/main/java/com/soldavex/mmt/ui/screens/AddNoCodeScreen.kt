/*
 * Builds the form for adding a product that has no barcode: name, production and expiry dates tied
 * together by a shelf-life period in days, an image, prices, quantity, supplier, shelf location
 * and notes. Each field lives in a remembered MutableState, and the holders themselves, not their
 * values, are handed to the card contents, selectors and action builders, so they all read and
 * write the same fields. When the date or period pickers return, calcDate rebuilds the missing
 * date. On first composition the supplier and location choice lists are fetched. loadGoodsInfo
 * copies a stored configuration for a lookup code into those holders. Saving is enabled once a
 * name and an expiry date exist, and a success dialog then offers to reset the form or go back.
 */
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import com.soldavex.mmt.ui.components.MicrophoneSpeechToText
import com.soldavex.mmt.ui.components.SelectorFastDate
import com.soldavex.mmt.ui.components.SelectorForwardRule
import com.soldavex.mmt.ui.components.SelectorPeriod
import com.soldavex.mmt.ui.components.SelectorSingleText
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.MyConfigPrefs
import com.soldavex.mmt.utils.periodToDays
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Uses the default controller from rememberNavController, so the preview needs no navigation graph
 * from a host.
 */
@Preview(name = "AddNoCodeScreen")
@Composable
fun PreviewAddNoCodeScreen() {
    AddNoCodeScreen()
}

/**
 * Most fields are declared twice: as a holder to pass to helpers and as a delegated var for direct
 * reads here, so writes through either are the same state.
 */
@Suppress("FunctionName")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddNoCodeScreen(
    controller: NavController = rememberNavController()
) {
    // Captured during composition and passed to the save action, which runs later from a click.
    val context = LocalContext.current
    // 状态管理
    var showTips by remember { mutableStateOf(true) }
    // These holders are kept with remember, not rememberSaveable, so they last across
    // recompositions but are rebuilt empty when the screen leaves composition or its activity is
    // recreated.
    val goodsNameState = remember { mutableStateOf("") }
    var goodsName by goodsNameState
    val productionDateState = remember { mutableStateOf("") }
    var productionDate by productionDateState
    val shelfDateState = remember { mutableStateOf("") }
    var shelfDate by shelfDateState
    val expiryDateState = remember { mutableStateOf("") }
    var expiryDate by expiryDateState
    val offShelfDateState = remember { mutableStateOf("") }
    var offShelfDate by offShelfDateState
    // Starts at -1 before any image resource is known; the image callbacks, the form content and
    // the reset button all receive this holder.
    val resourceIdState = remember { mutableIntStateOf(-1) }
    var resourceId by resourceIdState
    // 输入价格
    val sellingPriceState = remember { mutableStateOf("") }  // 售价
    var sellingPrice by sellingPriceState
    val costPriceState = remember { mutableStateOf("") }    // 成本
    var costPrice by costPriceState
    val supplierState = remember { mutableStateOf("") }
    var supplier by supplierState
    val locationState = remember { mutableStateOf("") }
    var location by locationState
    // Quantity is kept as an Int starting at 1; its text field only accepts input that parses as
    // an integer.
    val quantityState = remember { mutableStateOf(1) }
    var quantity by quantityState
    val notesState = remember { mutableStateOf("") }
    var notes by notesState

    val goodsRepository = remember { GoodsRepository() }
    val coroutineScope = rememberCoroutineScope()
    // Starts true; loadGoodsInfo sets it to true while a lookup runs and to false when the lookup
    // finishes.
    val isLoadingState = remember { mutableStateOf(true) }
    var isLoading by isLoadingState
    val errorMessageState = remember { mutableStateOf<String?>(null) }
    var errorMessage by errorMessageState
    val goodsDetailState = remember { mutableStateOf<NoCodeProductDetail?>(null) }
    var goodsDetail by goodsDetailState
    val isShowImagePreviewState = remember { mutableStateOf(false) }
    var isShowImagePreview by isShowImagePreviewState
    val isShowUploadDialogState = remember { mutableStateOf(false) }
    var isShowUploadDialog by isShowUploadDialogState
    val imageCountState = remember { mutableStateOf(0) }
    var imageCount by imageCountState
    val isShowImageClipState = remember { mutableStateOf(false) }
    var isShowImageClip by isShowImageClipState
    var imageRepository = remember { ImageRepository() }
    val isShowPeriodPickerState = remember { mutableStateOf(false) }
    var isShowPeriodPicker by isShowPeriodPickerState
    // Read from MyConfigPrefs once when first composed; the toggle afterwards changes only this
    // holder.
    val isExpandedState = remember { mutableStateOf(MyConfigPrefs.isExpanded) }
    var isExpanded by isExpandedState
    val isShowSupplierSelectorState = remember { mutableStateOf(false) }
    var isShowSupplierSelector by isShowSupplierSelectorState
    val isShowLocationSelectorState = remember { mutableStateOf(false) }
    var isShowLocationSelector by isShowLocationSelectorState
    val isShowRuleSelectorState = remember { mutableStateOf(false) }
    var isShowRuleSelector by isShowRuleSelectorState
    var isNearBy by remember { mutableStateOf(true) }
    // Each list starts as a single empty entry, and load4In1 replaces it when the fetched data
    // carries that list.
    var listLocation by remember { mutableStateOf(listOf("")) }
    var listSupplier by remember { mutableStateOf(listOf("")) }
    var recalcDateKey by remember { mutableStateOf(0) }
    val showDatePickerState = remember { mutableStateOf(false) }
    var showDatePicker by showDatePickerState
    // Values handled here are "production" and "expiry"; both the date picker callback and
    // calcDate branch on it.
    val selectedDateTypeState = remember { mutableStateOf("") } // 用于跟踪选择的是生产日期还是到期日期
    var selectedDateType by selectedDateTypeState
    // Shelf life in whole days, stored as text; calcDate converts it with toLong, and the period
    // picker rewrites it.
    val periodState = remember { mutableStateOf("30") }
    var period by periodState
    val inputGoodsNameState = remember { mutableStateOf("") }
    var inputGoodsName by inputGoodsNameState
    val isShowRecommendState = remember { mutableStateOf(false) }
    var isShowRecommend by isShowRecommendState
    val srcState = remember { mutableStateOf("") }
    var src by srcState

    // Read once per composition of the screen; hideCost is true only when a permission object
    // exists and its hideCost field equals 1, and remember keeps that first answer.
    val storePermission: StorePermission? = GlobalPrefs.storePermission
    var hideCost by remember {mutableStateOf(storePermission != null && storePermission.hideCost == 1)}
    var role by remember {mutableStateOf(storePermission?.role)}
    val isSavingState = remember { mutableStateOf(false) }
    var isSaving by isSavingState
    val showSaveSuccessDialogState = remember { mutableStateOf(false) }
    var showSaveSuccessDialog by showSaveSuccessDialogState

    // 根据生产日期、保质期天数和到期日期互相推算
    fun calcDate(type: String) {
        // type names the field that just changed, and the other date is derived from it and the
        // period. Parsing with yyyy-MM-dd matches what LocalDate.toString writes, so dates this
        // function produced can be parsed again.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        when (type) {
            "production" -> {
                if (productionDate.isNotEmpty() && period.isNotEmpty()) {
                    val prodDate = LocalDate.parse(productionDate, formatter)
                    // Both end days count toward the period, so 1 is taken off. With a period of
                    // 30, a production date on day D gives an expiry on day D plus 29.
                    expiryDate = prodDate.plusDays(period.toLong() - 1).toString()
                }
            }
            "expiry" -> {
                if (expiryDate.isNotEmpty() && period.isNotEmpty()) {
                    val expDate = LocalDate.parse(expiryDate, formatter)
                    // This is the inverse of the production case. With a period of 30, an expiry
                    // on day E gives a production date on day E minus 29.
                    productionDate = expDate.minusDays(period.toLong() - 1).toString()
                }
            }
            else -> {
                // This branch is reached for "period" and any other type. If a production date
                // exists it wins and the expiry is recomputed; only without one is the production
                // date rebuilt from the expiry.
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

    // Fetches the combined store data in the screen's coroutine scope, so the work is cancelled
    // when the screen leaves composition.
    fun load4In1() {
        // 启动 Coroutine
        coroutineScope.launch {
            // 从 StoreRepository 获取数据
            val data = StoreRepository.getInstance().get4in1Data()

            // 处理获取到的数据
            if (data?.dataLocations != null) {
                // A null response or a missing list leaves the current list untouched rather than
                // clearing it.
                listLocation = data.dataLocations.map { it.location }.toList()
            }
            if (data?.dataSuppliers != null) {
                listSupplier = data.dataSuppliers.map { it.supplier }.toList()
            }
        }
    }

    // The period picker turns a value and unit into days with periodToDays. It mirrors the result
    // into the loaded detail when there is one, then recalculates the dates from whichever date is
    // present.
    if (isShowPeriodPicker) {
        SelectorPeriod(onPeriodSelected = {value, unit ->
            period = periodToDays(value.toInt(), unit).toString()
            goodsDetail?.period = period
            isShowPeriodPicker = false
            calcDate("period")
        },
        onDismiss = {
            isShowPeriodPicker = false
        })
    }
    // selectedDateType decides which date field receives the pick. With any other value neither
    // field changes, and calcDate falls through to its default branch.
    if (showDatePicker) {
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
    // The Unit key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        load4In1()
    }

    // 主界面
    Scaffold(
        topBar = {
            if (!isShowImageClip && !isShowImagePreview) {
                // The bar is hidden while the clip or preview overlay is open; the bottom bar and
                // the button below follow the same rule.
                TopAppBar(
                    title = { AddNoCodeTitleText.invoke() },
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
                    // Enabled only when both the name and the expiry date are non-empty; the check
                    // is made again on each recomposition, so the button enables as soon as both
                    // fields are filled. The action gets state holders, so it is not tied to the
                    // values read during this composition.
                    Button(
                        onClick = SaveGoodsAction(
                            coroutineScope, isSavingState, goodsRepository, goodsNameState, periodState,
                            expiryDateState, productionDateState, quantityState, costPriceState,
                            sellingPriceState, locationState, supplierState, resourceIdState, context,
                            showSaveSuccessDialogState, notesState
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        enabled = btnAbled,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
                    ) {
                        with(AddNoCodeSaveButtonText) { invoke() }
                    }
                }
            }
        },
        // 语音输入商品名称，与手动输入一样给出名称推荐
        floatingActionButton = {
            // Hidden with the bars while the clip or preview is open, so it covers neither.
            if (!isShowImageClip && !isShowImagePreview) {
                MicrophoneSpeechToText { text ->
                    goodsName = text
                    // Sets both the stored name and the text that drives recommendations, in the
                    // same way as typing.
                    inputGoodsName = text
                    // Recommendations are shown only for non-empty speech results, so an empty
                    // transcript hides them.
                    isShowRecommend = text.isNotEmpty()
                }
            }
        },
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
                // The banner stays until its close button is pressed and comes back the next time
                // the screen is composed afresh, because showTips is only remembered.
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
                // The image card receives the name plus the flags that open the upload dialog, the
                // preview and the clip, which the overlays at the end of this content react to.
                with(
                    AddNoCodeCardContent(
                        goodsNameState, errorMessageState, isShowImagePreviewState, srcState, coroutineScope,
                        imageRepository, imageCountState, isShowImageClipState, isShowUploadDialogState
                    )
                ) { invoke() }
            }
            // 商品名称与日期
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                // The call returns a function that is then invoked with the card's ColumnScope
                // receiver. It receives the date-picker flags, the lookup holders and both date
                // fields, so it can open the pickers and refill the form.
                AddNoCodeScreenColumnContent(
                    selectedDateTypeState, showDatePickerState, goodsNameState, inputGoodsNameState,
                    isShowRecommendState, coroutineScope, goodsRepository, isLoadingState, errorMessageState,
                    goodsDetailState, sellingPriceState, costPriceState, periodState, srcState, supplierState,
                    locationState, resourceIdState, isShowPeriodPickerState, productionDateState, expiryDateState
                )(this)
            }
            // 更多信息
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                    // Tapping the header flips isExpanded through ExpandedToggle; the label on the
                    // right reflects the current state.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = ExpandedToggle(isExpandedState))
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
                        // Text that is not an integer keeps the previous quantity. For example,
                        // deleting the only digit of "1" gives an empty string, which fails to
                        // parse, so the field snaps back to 1.
                        OutlinedTextField(
                            value = quantity.toString(),
                            onValueChange = { quantity = it.toIntOrNull() ?: quantity },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("数量") },
                            singleLine = true
                        )
                        // Only the input is hidden; the cost holder is still filled by a lookup
                        // and still passed to the save action.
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
                        // Opens the supplier selector, whose choices come from load4In1; the row
                        // shows the current supplier on the right.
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
                        // Same pattern as the supplier row, using the location list and the
                        // location selector.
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

        // The selectors and dialogs are drawn after the scrolling column inside the Scaffold
        // content, so they appear above the form.
        if (isShowSupplierSelector) {
            SelectorSingleText(
                "请选择供应商",
                listSupplier,
                SupplierSelected(supplierState, isShowSupplierSelectorState),
                SupplierSelectorDismiss(isShowSupplierSelectorState)
            )
        }
        if (isShowLocationSelector) {
            SelectorSingleText(
                "请选择货架号",
                listLocation,
                LocationSelected(locationState, isShowLocationSelectorState),
                LocationSelectorDismiss(isShowLocationSelectorState)
            )
        }
        if (isShowRuleSelector) {
            // Choosing a rule closes the selector and bumps recalcDateKey.
            SelectorForwardRule(
                { _ ->
                    isShowRuleSelector = false
                    recalcDateKey += 1
                },
                RuleSelectorDismiss(isShowRuleSelectorState),
                defaultType = ForwardRuleType.Days
            )
        }

        // 保存成功对话框
        if (showSaveSuccessDialog) {
            // The confirm button resets the form fields through the passed holders. The dismiss
            // button closes the dialog and pops this screen off the back stack.
            AlertDialog(
                onDismissRequest = DismissSaveSuccessDialog(showSaveSuccessDialogState),
                confirmButton = {
                    ResetFormButton(
                        showSaveSuccessDialogState, goodsNameState, srcState, productionDateState, shelfDateState,
                        offShelfDateState, expiryDateState, quantityState, notesState, costPriceState,
                        sellingPriceState, locationState, supplierState, resourceIdState
                    )()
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
            // "图片预览" closes this dialog and opens the preview. The other button gets the dialog
            // and clip flags, and the text shows the image count held in imageCountState.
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
                dismissButton = { UploadDialogButton(isShowUploadDialogState, isShowImageClipState)() },
                title = { Text("图片更新") },
                text = { ImageCountText(imageCountState).Content() }
            )
        }

        // 图片预览对话框
        if (isShowImagePreview) {
            // The loaded product's barcode and icon take priority, and the typed name and current
            // src are used only when no detail is loaded. The cover callback gets src, resourceId
            // and the detail holder, so it can update all three.
            ImagePreview(
                productCode = goodsDetail?.goodsbarcode ?: goodsName,
                curCoverPath = goodsDetail?.icon ?: src,
                onSetCoverSuccess = ImagePreviewSelected(isShowImagePreviewState, srcState, resourceIdState, goodsDetailState),
                onClose = ImagePreviewDismiss(isShowImagePreviewState)
            )
        }

        // 图片剪裁界面
        if (isShowImageClip) {
            // Images are keyed by the typed goods name. When one is saved, src and resourceId are
            // updated through their holders.
            ImageClip(
                productCode = goodsName,
                onClose = ImageClipDismiss(isShowImageClipState),
                onImageSaved = ImageSourceChanged(srcState, resourceIdState)
            )
        }
    }
}

/** 按商品名称加载无码商品上次录入的配置（价格、保质期、图片、供应商、货架号）。 */
internal fun loadGoodsInfo(
    coroutineScope: CoroutineScope,
    goodsRepository: GoodsRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    goodsDetail: MutableState<NoCodeProductDetail?>,
    sellingPrice: MutableState<String>,
    costPrice: MutableState<String>,
    period: MutableState<String>,
    src: MutableState<String>,
    supplier: MutableState<String>,
    location: MutableState<String>,
    resourceId: MutableIntState,
    code: String
) {
    // An empty code starts nothing, so the loading flag and the error message keep their current
    // values.
    if (code.isNotEmpty()) {
        coroutineScope.launch {
            // The error is cleared before the request, so a message from an earlier lookup does
            // not outlive a new one.
            isLoading.value = true
            errorMessage.value = null

            // The goods name is used as the lookup code. A response only counts as
            // success when errorCode is the string "200". Any other code shows the server's
            // msg instead.
            goodsRepository.getNcGoodsConfig(code)
                .onSuccess { response ->
                    if (response.errorCode == "200") {
                        // A "200" response with null data clears the detail, and the let block
                        // below is skipped, so the form fields keep what they had.
                        goodsDetail.value = response.data
                        // 设置输入字段的初始值
                        goodsDetail.value?.let { detail ->
                            sellingPrice.value = detail.priceOut
                            costPrice.value = detail.priceIn
                            period.value = detail.period
                            src.value = detail.icon
                            supplier.value = detail.supplier
                            location.value = detail.location
                            resourceId.intValue = detail.resourceid
                        }
                    } else {
                        errorMessage.value = response.msg
                    }
                }
                .onFailure { e ->
                    errorMessage.value = e.message ?: "加载商品详情失败"
                }

            // This runs after both the success and the failure branch, so the flag is reset
            // whichever way the result went.
            isLoading.value = false
        }
    }
}
