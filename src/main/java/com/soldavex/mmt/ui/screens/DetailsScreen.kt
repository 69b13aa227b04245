/*
 * Shows one goods item's details, edit controls and image tools, and changes its status. All
 * screen state lives in remembered MutableState holders that are handed to helper action objects
 * and composables, which write results back and so trigger recomposition. A LaunchedEffect keyed
 * on goodsId loads the detail and then the shelf-number and supplier lists. The body picks a
 * spinner, an error view with retry, or the content. An id of "0" skips the fetch and fills the
 * content from fixed sample values. dealGoodsStatus sends a status change and, on success, returns
 * the item id to the previous screen.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.model.Goods
import com.soldavex.mmt.model.GoodsDetail
import com.soldavex.mmt.model.GoodsStatusType
import com.soldavex.mmt.navigation.Routes
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.ui.components.CustomOutlinedTextField
import com.soldavex.mmt.ui.components.ImageClip
import com.soldavex.mmt.ui.components.ImagePreview
import com.soldavex.mmt.ui.components.SelectorSingleText
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sample record for the "0" id. Only its goodsname, goodsbarcode, features, supplier and location
 * are read in this screen. Every other sample field shown on screen is a literal written in the
 * content branch.
 */
val sampleGoods = Goods(
    itemid = "20250315",
    brand = "无穷农场",
    createdate = "2024-10-18",
    updatetime = "2025-05-05",
    goodsbarcode = "6974077080859",
    goodsicon = "",
    goodsname = "无穷农场亮海盐焗鸭蛋",
    features = "咸蛋黄210克",
    location = "001",
    xiajiadate = "2025-05-15",
    goodstype = "食品",
    productiondate = "2025-05-13", // 生产日期
    remaincount = "1",
    supplier = "张批发",
    lingqidate = "2025-05-15",
)


/**
 * Needs goodsId: only a non-empty id other than "0" fetches data. The NavController default is
 * built inside composition, so previews can call this without a navigation host, as
 * DetailsScreenPreview does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailsScreen(
    navController: NavController = rememberNavController(),
    goodsId: String,
) {
    // Stays null until the loader fills it. While it is null the status buttons are hidden, the
    // edit button does nothing, and the image clip overlay cannot open.
    val goodsDetail = remember { mutableStateOf<GoodsDetail?>(null) }  // 商品详情
    val isLoading = remember { mutableStateOf(true) }  // 加载状态
    val errorMessage = remember { mutableStateOf<String?>(null) }  // 错误信息
    // The initial 1 is only shown until detail arrives. From then on every recomposition
    // overwrites it from detail.stocknum.
    val currentCount = remember { mutableStateOf(1) } // 商品数量
    // Cover image path. An empty value makes the image tile read as an upload prompt, and a filled
    // value makes it read as a view prompt. The loader and the two image handlers below can fill
    // it.
    val src = remember { mutableStateOf("") }  // 商品图片
    // Only the first read of GlobalPrefs counts, because the value is remembered. Card clicks then
    // toggle it locally, and this screen never writes it back to the prefs.
    var isDateCardExpanded by remember { mutableStateOf(GlobalPrefs.isDateCardExpanded()) }  // 是否展开日期卡
    val isOtherInfoExpanded = remember { mutableStateOf(GlobalPrefs.isOtherInfoExpanded()) }  // 是否展开其他信息
    val isShowImagePreview = remember { mutableStateOf(false) }  // 是否显示大图预览
    val isShowUploadDialog = remember { mutableStateOf(false) }  // 是否显示上传照片弹窗
    val imageCount = remember { mutableStateOf(0) } // 图片数量
    val isShowImageClip = remember { mutableStateOf(false) }  // 是否显示裁切图片页面

    // Read on every recomposition, but the flags below are remembered, so only the permission
    // present at first composition takes effect. If the permission is null, every flag is false
    // and role is null.
    val storePermission = GlobalPrefs.storePermission
    // A flag is true only when its permission field equals exactly 1. Any other number, or a null
    // permission, gives false.
    val hideCost = remember { mutableStateOf(storePermission?.hideCost == 1) }  // 是否隐藏价格
    var hideNear by remember { mutableStateOf(storePermission?.hideNear == 1) }  // 是否隐藏临期日期
    var noOffShelf by remember { mutableStateOf(storePermission?.noOffShelf == 1) }  // 是否限制下架
    var noSoldOut by remember { mutableStateOf(storePermission?.noSoldOut == 1) }  // 是否限制售磬
    var allowUpdateGoods by remember { mutableStateOf(storePermission?.allowUpdateGoods == 1) }  // 是否允许修改商品
    // Roles 1 and 2 override the noSoldOut and noOffShelf restrictions on the status buttons
    // further down.
    val role = remember { mutableStateOf(storePermission?.role) }  // 角色
    val isEditingOutPrice = remember { mutableStateOf(false) }  // 是否编辑售价
    val isEditingInPrice = remember { mutableStateOf(false) }  // 是否编辑进价
    val isEditingSupplier = remember { mutableStateOf(false) }  // 是否编辑供应商
    val isEditingLocation = remember { mutableStateOf(false) }  // 是否编辑货架号
    val isEditingNote = remember { mutableStateOf(false) }  // 是否编辑备注
    // Text buffers for the price and info panel. The loader seeds them and the animated panel
    // edits them. supplier and location are also set by the selector overlays.
    val sellingPrice = remember { mutableStateOf("") }
    val costPrice = remember { mutableStateOf("") }
    val supplier = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val isShowSupplierSelector = remember { mutableStateOf(false) }  // 是否显示供应商选择器
    val isShowLocationSelector = remember { mutableStateOf(false) }  // 是否显示货架号选择器
    // Starts as a list holding one empty string, so a selector opened before the list data arrives
    // shows a single blank option.
    var listLocation  by remember { mutableStateOf(listOf("")) }
    var listSupplier  by remember { mutableStateOf(listOf("")) }
    // Remembered so the screen keeps one repository instance across recompositions.
    // StoreRepository is instead fetched through getInstance when needed.
    val goodsRepository  = remember { GoodsRepository() }
    val imageRepository  = remember { ImageRepository() }
    // Coroutines started from this scope are cancelled when the screen leaves composition,
    // including the status calls started by dealGoodsStatus.
    val scope = rememberCoroutineScope()

    // 获取4in1数据（货架号、供应商列表）
    fun load4In1() {
        scope.launch {
            val storeRepository = StoreRepository.getInstance()
            val response = storeRepository.get4in1Data()
            response?.dataLocations?.let { locationList ->
                listLocation = locationList.map { it.location }.toList()
            }
            response?.dataSuppliers?.let { supplierList ->
                listSupplier = supplierList.map { it.supplier }.toList()
            }
        }
    }

    // 初始化加载
    LaunchedEffect(goodsId) {
        // Only a real id fetches data. For "0", the else branch just clears the loading and error
        // flags so the sample content renders. An empty id takes neither branch.
        if (goodsId.isNotEmpty() && goodsId != "0") {
            // The loader is built from the screen's state holders and invoked right away inside
            // the effect. It reports through those same holders rather than through a return
            // value.
            GoodsDetailLoader(
                goodsRepository, goodsId, isLoading, errorMessage, goodsDetail,
                src, sellingPrice, costPrice, supplier, location, notes
            )()
        } else if(goodsId == "0"){
            isLoading.value = false
            errorMessage.value = null
        }
        // Called for every id, "0" included. It runs again whenever goodsId changes, because the
        // effect is keyed on it.
        load4In1()
    }

    // The body column and all the overlays below are siblings in this Scaffold content, so the
    // dialogs and selectors draw over the scrolling column.
    Scaffold(
        topBar = {
            if (!isShowImageClip.value) {
                TopAppBar(
                    title = { Text("商品详情") },
                    navigationIcon = { DetailsBackIcon(navController)() },
                    colors = TopAppBarDefaults.topAppBarColors(MaterialTheme.colorScheme.primary),
                )
            }
        },
    ) { innerPadding ->
        Column (modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).background(color = Color(0xFFF5F5F5))) {
                // Order matters: the loading state wins over the error state. An error message set
                // while loading is still true stays hidden until loading ends.
                when {
                    isLoading.value -> {
                        Box(
                            modifier = Modifier.fillMaxSize().padding(innerPadding),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = Color(0xFF2196F3))  // 加载动画
                        }
                    }

                    errorMessage.value != null -> {
                        Box(
                            modifier = Modifier.fillMaxSize().padding(innerPadding),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    text = errorMessage.value ?: "未知错误",
                                    color = Color.Red,
                                    fontSize = 16.sp
                                )
                                Spacer(Modifier.height(16.dp))
                                // The retry action gets the same holders as the first load, so its
                                // results land in the state this screen reads. The ::invoke
                                // reference serves as the click lambda.
                                Button(onClick = DetailsReloadAction(
                                    scope, goodsRepository, goodsId, isLoading, errorMessage, goodsDetail
                                )::invoke) { // 重试按钮
                                    Text("重试")
                                }
                            }
                        }
                    }

                    else -> {
                        // These locals are rebuilt on every recomposition. Sample values are
                        // applied first when the id is "0", and loaded detail then overrides them
                        // field by field.
                        var goodsNameValue:String = ""
                        var goodsBarCodeValue:String = ""
                        var featuresValue:String = "" // 牌子
                        var manufacturerNameValue:String = "" // 生厂商
                        var periodValue:String = "" // 保质期
                        var periodUnitValue:String = "" // 保质期
                        var period:String = "" // 保质期
                        var manuDateValue:String = "" // 生产日期
                        var nearDateValue:String = ""// 临期日期
                        var offShelfDateValue:String = "" // 下架日期
                        var expireDateValue:String = "" // 过期日期
                        var createNameValue:String = "" // 创建者
                        var createDateValue:String = "" // 创建日期
                        var updateNameValue:String = "" // 更新者
                        var updateDateValue:String = "" // 更新日期
                        var stockNumValue:String = ""  // 库存
                        var statusValue:String = ""  // 商品状态

                        // Sample path. Unlike the locals, supplier and location are shared state,
                        // so they are rewritten with the sample values each time this branch
                        // recomposes.
                        if(goodsId == "0") {
                            goodsNameValue = sampleGoods.goodsname
                            goodsBarCodeValue = sampleGoods.goodsbarcode
                            featuresValue = sampleGoods.features
                            manufacturerNameValue = "广东无穷食品有限公司"
                            period = "3年"
                            manuDateValue = "2025-08-01"
                            nearDateValue = "2025-10-11"
                            offShelfDateValue = "2025-10-20"
                            expireDateValue = "2025-10-10"
                            createNameValue = "张三"
                            createDateValue = "2025-08-20 15:31"
                            updateNameValue = "张三"
                            updateDateValue = ""
                            stockNumValue = "1"
                            statusValue = "Full"
                            supplier.value = sampleGoods.supplier
                            location.value = sampleGoods.location
                        }

                        // Runs on every recomposition once detail exists. It also keeps
                        // currentCount in line with the server stock value.
                        goodsDetail.value?.let { detail ->
                            goodsNameValue = detail.goodsname
                            goodsBarCodeValue = detail.goodsbarcode
                            featuresValue = detail.features
                            manufacturerNameValue = detail.manufacturename
                            period = detail.period
                            // periodValue and periodUnit may be null. They fall back to empty
                            // strings, which makes the shelf-life rows fall back to period.
                            periodValue = detail.periodValue ?: ""
                            periodUnitValue = detail.periodUnit ?: ""
                            manuDateValue = detail.manudate    // 生产日期
                            nearDateValue = detail.neardate    // 临期日期
                            offShelfDateValue = detail.offdate // 下架日期
                            expireDateValue = detail.expiredate // 过期日期
                            createNameValue = detail.creatername    // 创建者
                            createDateValue = detail.createdate // 创建时间
                            updateNameValue = detail.updatername    // 更新者
                            updateDateValue = detail.updatetime // 更新时间
                            stockNumValue = detail.stocknum
                            // For example, a stocknum of "12" gives 12, while "" or "1.5" gives 0,
                            // because toIntOrNull rejects them.
                            currentCount.value = detail.stocknum.toIntOrNull() ?: 0
                            statusValue = detail.status
                        }

                        Card(
                            modifier = Modifier.fillMaxWidth().padding(4.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                                Row(modifier = Modifier.fillMaxWidth()) {
                                    // 商品图片，点击弹出上传照片提示
                                    Box(
                                        modifier = Modifier.size(96.dp).background(Color(0xFFF5F5F5)).clickable(onClick = ImageListLoadAction(
                                            scope, imageRepository, goodsId, imageCount, isShowImageClip, isShowUploadDialog, errorMessage
                                        )::invoke),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Depends only on src, not on imageCount. A goods item
                                        // with images but no cover path still reads as an upload
                                        // prompt.
                                        Text(
                                            text = if (src.value.isEmpty()) "上传图片" else "查看图片",
                                            color = Color.Gray,
                                            fontSize = 12.sp
                                        )
                                    }
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(text = goodsNameValue, color = Color.Black, fontSize = 16.sp)
                                        Text(text = goodsBarCodeValue, color = Color.Gray, fontSize = 14.sp)
                                        Text(text = statusValue, color = Color.Gray, fontSize = 12.sp)
                                    }
                                }
                                // The brand row shows the features value.
                                DateInfoItem(label = "品牌", date = featuresValue, Color.Black)
                                DateInfoItem(label = "生产商", date = manufacturerNameValue, Color.Black)
                                // Worked case: the sample path leaves periodValue empty, so the
                                // row shows period, "3年". With periodValue "12" and periodUnit
                                // "月", it shows "12月".
                                DateInfoItem(
                                    label = "保质期",
                                    date = if (periodValue.isNotEmpty()) periodValue + periodUnitValue else period,
                                    Color.Black
                                )
                                // Reads the shared supplier state, not a local, so a choice from
                                // the supplier selector shows here right away.
                                DateInfoItem(label = "供应商", date = supplier.value, Color.Black)
                                DateInfoItem(label = "库存", date = stockNumValue, Color.Black)
                                //日期
                                DateInfoItem(label = "生产日期", date = manuDateValue, Color.Gray)
                                // Only the near-expiry row depends on a permission. The
                                // production, off-shelf and expiry dates always show.
                                if (!hideNear) {
                                    DateInfoItem(label = "临期日期", date = nearDateValue, Color(0xFFFF9800))
                                }
                                DateInfoItem(label = "下架日期", date = offShelfDateValue, Color(0xFFFF5722))
                                DateInfoItem(label = "过期日期", date = expireDateValue, Color.Red)
                                // The name and date are joined with a space, so an entry with both
                                // parts empty renders as a single space.
                                DateInfoItem(label = "创建", date = "$createNameValue $createDateValue", Color.Gray)
                                DateInfoItem(label = "更新", date = "$updateNameValue $updateDateValue", Color.Gray)
                            }
                        }

                        // 保质期折叠卡片
                        if (allowUpdateGoods) {
                            // Only users allowed to update goods see this card. A click anywhere
                            // on it toggles the expanded rows.
                            Card(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp).clickable { isDateCardExpanded = !isDateCardExpanded },
                                colors = CardDefaults.cardColors(containerColor = Color.White),
                                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                            ) {
                                Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                                    Text(text = "保质期", color = Color.Black, fontSize = 14.sp)
                                    if (isDateCardExpanded) {
                                        DateInfoItem(
                                            label = "保质期",
                                            date = if (periodValue.isNotEmpty()) periodValue + periodUnitValue else period,
                                            Color.Gray
                                        )
                                        DateInfoItem(label = "条码", date = goodsBarCodeValue, Color.Gray)
                                    }
                                }
                            }
                        }

                        // 调价部分
                        Card(
                            modifier = Modifier.fillMaxWidth().padding(4.dp),
                            colors = CardDefaults.cardColors(containerColor = Color.White),
                            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                        ) {
                            Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                                // Tapping the stock line flips isOtherInfoExpanded through
                                // OtherInfoToggle, which shows or hides the animated edit panel
                                // below.
                                Text(
                                    text = "库存：${currentCount.value}",
                                    modifier = Modifier.fillMaxWidth().clickable(onClick = OtherInfoToggle(isOtherInfoExpanded)),
                                    color = Color.Black,
                                    fontSize = 14.sp
                                )
                                // 使用isOtherInfoExpanded动态控制显隐（类似Android View的GONE）
                                AnimatedVisibility(
                                    visible = isOtherInfoExpanded.value,
                                    content = {
                                        DetailsScreenAnimatedContent(
                                            sellingPrice, costPrice, supplier, location, notes, currentCount, isEditingOutPrice,
                                            scope, goodsRepository, goodsId, errorMessage, hideCost, role, isEditingInPrice,
                                            isEditingSupplier, isShowSupplierSelector, isEditingLocation, isShowLocationSelector,
                                            isEditingNote
                                        )(this)
                                    }
                                )
                            }
                        }

                        // Spacing between the edit panel and the action buttons.
                        Spacer(modifier = Modifier.height(16.dp))

                        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
                            // A restriction flag hides the button unless the role is 1 or 2. The
                            // button also needs the loaded status to be exactly "Full". With no
                            // detail loaded the status is null, so neither status button shows for
                            // the "0" sample.
                            if(!noSoldOut || role.value == 1 || role.value == 2){
                                if(goodsDetail.value?.status == "Full"){ // 非售磬商品才出现售磬按钮
                                    // UseOutAction is passed as the onClick function itself,
                                    // unlike the ::invoke references used for other actions.
                                    Button(
                                        onClick = UseOutAction(scope, goodsRepository, goodsId, navController, errorMessage),
                                        modifier = Modifier.fillMaxWidth().height(48.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2196F3))
                                    ) {
                                        Text("售磬")
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                            // Same gate as the sold-out button, but checked against noOffShelf.
                            if(!noOffShelf || role.value == 1 || role.value == 2){
                                if(goodsDetail.value?.status == "Full"){ // 非下架商品才出现下架按钮
                                    Button(
                                        onClick = DiscardAction(scope, goodsRepository, goodsId, navController, errorMessage),
                                        modifier = Modifier.fillMaxWidth().height(48.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF5722))
                                    ){
                                        Text("下架")
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                            // Opens the product's base info by barcode, not goodsId, and does
                            // nothing while goodsDetail is null, as with the "0" sample.
                            Button(
                                onClick = {
                                    goodsDetail.value?.let { detail ->
                                        navController.navigate(Routes.genFillGoodsRoute(detail.goodsbarcode))
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().height(48.dp),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
                            ){
                                Text("编辑")
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                    }
                }
        }
        // 供应商选择菜单
        if (isShowSupplierSelector.value) {
            // Choosing an option sets the supplier and closes the selector. Dismissing only closes
            // it, leaving the supplier unchanged.
            SelectorSingleText(
                title = "请选择供应商",
                options = listSupplier,
                onOptionSelected = {
                    supplier.value = it
                    isShowSupplierSelector.value = false
                },
                onDismiss = { isShowSupplierSelector.value = false }
            )
        }
        // 货架号选择菜单
        if (isShowLocationSelector.value) {
            // Works like the supplier selector, but writes the chosen option into location.
            SelectorSingleText(
                title = "请选择货架号",
                options = listLocation,
                onOptionSelected = {
                    location.value = it
                    isShowLocationSelector.value = false
                },
                onDismiss = { isShowLocationSelector.value = false }
            )
        }
        // 上传照片提示弹窗
        if (isShowUploadDialog.value) {
            // Both buttons close this dialog before opening the next view, so only one overlay is
            // shown at a time. Tapping outside only closes the dialog.
            AlertDialog(
                onDismissRequest = { isShowUploadDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        isShowUploadDialog.value = false
                        isShowImagePreview.value = true
                    }) {
                        Text("查看大图")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        isShowUploadDialog.value = false
                        isShowImageClip.value = true
                    }) {
                        Text("拍照上传")
                    }
                },
                title = { Text("上传照片") },
                text = { Text("图片数量：${imageCount.value}") }
            )
        }
        // 商品大图预览
        if (isShowImagePreview.value) {
            // Choosing a cover closes the preview, shows the image and sets it for this goods
            // item and its product.
            ImagePreview(
                goodsId = goodsId,
                curCoverPath = src.value,
                onSetCoverSuccess = ImageClickHandler(scope, isShowImagePreview, src, imageRepository, goodsId, goodsDetail),
                onClose = { isShowImagePreview.value = false },
            )
        }
        // 商品裁切预览
        if (isShowImageClip.value) {
            // Opens only after detail has loaded, because the clip view needs the item's barcode.
            // The detail captured here also goes to the save handler.
            goodsDetail.value?.let { detail ->
                ImageClip(
                    productCode = detail.goodsbarcode,
                    onClose = { isShowImageClip.value = false },
                    onImageSaved = ImageResetHandler(scope, src, imageRepository, goodsId, detail),
                )
            }
        }
    }
}

/**
 * 修改商品状态，成功后返回上一页，并把商品 id 交给上一页的 SavedStateHandle（"remove_goods_id"）。
 */
internal fun dealGoodsStatus(
    coroutineScope: CoroutineScope,
    goodsRepository: GoodsRepository,
    goodsId: String,
    navController: NavController,
    errorMessage: MutableState<String?>,
    type: GoodsStatusType
) {
    // Runs on the caller's scope. The screen passes its composition scope, so leaving the screen
    // cancels a request still in progress.
    coroutineScope.launch {
        // 更新商品
        val result = goodsRepository.operateGoods(
            goodsid = goodsId,
            type = type
        )
        // A successful call still counts as a failure unless errorCode is "200". In that case the
        // server msg, or a fallback text, is shown through errorMessage, which switches
        // DetailsScreen to its error view.
        result.onSuccess { response ->
            if (response.errorCode == "200") {
                // 关键：设置结果给上一个页面的 SavedStateHandle
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "remove_goods_id",
                    goodsId
                )
                navController.popBackStack()
            } else {
                errorMessage.value = response.msg ?: "操作失败"
            }
        }
        // Transport or repository failures report their exception message, or the same fallback
        // text when the message is null.
        result.onFailure { exception ->
            errorMessage.value = exception.message ?: "操作失败"
        }
    }
}


/**
 * 日期信息项组件
 */
@Composable
fun DateInfoItem(
    label: String,
    date: String,
    color: Color
) {
    // The label is always grey at 12sp with a colon added after it. The value uses the caller's
    // color at 14sp, so each date row sets only the value's color.
    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "$label:",
            color = Color.Gray,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = date,
            color = color,
            fontSize = 14.sp
        )
    }
}


/**
 * 价格输入行
 */
@Composable
fun PriceInputRow(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isEditing: Boolean = false,
    onButtonClick: () -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    // The label has a fixed 60dp width so that stacked rows line up. The field takes the remaining
    // width, and the button sits at the right end.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.width(60.dp),
            color = Color.Black,
            fontSize = 14.sp
        )
        // While not editing, the field is disabled and any change is dropped, so value only
        // changes through onValueChange in editing mode.
        CustomOutlinedTextField(
            value = value,
            onValueChange = if (isEditing) onValueChange else { _ -> },
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(textAlign = TextAlign.Start, fontSize = 16.sp ,),
            enabled = isEditing,
            keyboardOptions = keyboardOptions,
        )
        // The same button switches between the 保存 and 调整 labels and colors. The caller's
        // onButtonClick decides whether the press saves or starts editing.
        Button(
            onClick = onButtonClick,
            modifier = Modifier.padding(start = 8.dp).height(40.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(if (isEditing) 0xFFFF9800 else 0xFF4CAF50)),
            contentPadding = PaddingValues(horizontal = 12.dp)
        ) {
            Text(
                text = if (isEditing) "保存" else "调整",
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}


/**
 * Previews one date row with placeholder text in the error color.
 */
@Preview(showBackground = true)
@Composable
fun PreviewDate(){
    DateInfoItem("String", "String", Color.Red)
}

/**
 * The "0" id renders the sample content without fetching detail. load4In1 is still called for the
 * lists.
 */
@Preview(showBackground = true)
@Composable
fun DetailsScreenPreview() {
    DetailsScreen(goodsId = "0")
}
