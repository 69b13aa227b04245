/*
 * Renders a Compose screen for recording a new stock batch of the product identified by code. The
 * screen shows the product detail, the last recorded batch, four date fields, prices, shelf
 * location, supplier, quantity and notes. AddScreen keeps every field in remembered MutableState
 * holders. It passes those holders, not their current values, to helpers such as loadGoodsInfo,
 * SaveAction, updatePeriod and the selector callbacks, which write results back into the same
 * holders. An effect keyed on code runs loadGoodsInfo and a local list loader. A second effect
 * hands each "action" value from the current back stack entry's saved state to
 * AddScreenActionCollector. Selectors, dialogs and image overlays are drawn after the main column
 * and are switched on and off by boolean holders.
 */
package com.soldavex.mmt.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.soldavex.mmt.R
import com.soldavex.mmt.model.BatchInfo
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.ui.components.AddSub
import com.soldavex.mmt.ui.components.CustomOutlinedTextField
import com.soldavex.mmt.ui.components.ForwardRuleType
import com.soldavex.mmt.ui.components.ImageClip
import com.soldavex.mmt.ui.components.ImagePreview
import com.soldavex.mmt.ui.components.SelectorForwardRule
import com.soldavex.mmt.ui.components.SelectorPeriod
import com.soldavex.mmt.ui.components.SelectorSingleText
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.MediaPlaySentence
import com.soldavex.mmt.utils.MediaPlayerHelper
import com.soldavex.mmt.utils.MyConfigPrefs
import com.soldavex.mmt.utils.periodToDays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 添加商品页面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddScreen(
    navController: NavController = rememberNavController(),
    code: String = "",
) {
    // Read once per composition and handed to the non-composable loadGoodsInfo and to
    // AddScreenActionCollector, which cannot read LocalContext themselves because composition
    // locals are only available inside composables.
    val context = LocalContext.current

    // Only the close button in the tip row sets this to false, and the choice lives only in
    // remembered state, so it is not saved anywhere by this screen.
    val showTips = remember { mutableStateOf(true) } // 显示提示信息

    // The four date holders start as prompt texts rather than empty strings. The continue button
    // of the save-success dialog writes the same prompts back, so after a reset the fields look as
    // they did when the screen first opened.
    val productionDate = remember { mutableStateOf("选择生产日期") }
    val shelfDate = remember { mutableStateOf("选择上架日期") }
    val expiryDate = remember { mutableStateOf("选择到期日期") }
    val offShelfDate = remember { mutableStateOf("选择下架日期") }

    // Both prices are kept as the raw strings the text fields report. loadGoodsInfo overwrites
    // them with the product's priceOut and priceIn every time the detail loads successfully,
    // replacing anything typed before.
    val sellingPrice = remember { mutableStateOf("") }
    val costPrice = remember { mutableStateOf("") }
    val supplier = remember { mutableStateOf("") }
    val shelfLocation = remember { mutableStateOf("") }
    // Starts at 1, which matches the minValue given to AddSub below. The continue button of the
    // save dialog sets it back to 1.
    val quantity = remember { mutableStateOf(1) }
    val notes = remember { mutableStateOf("") }

    // One repository instance per composition. It is shared by the period picker callback,
    // loadGoodsInfo, the action collector, SaveAction and the forward-rule callback.
    val goodsRepository = remember { GoodsRepository() }

    // This scope is tied to the screen's composition, not to a LaunchedEffect. Loads launched
    // through it from the effects below keep running even when an effect restarts, and they are
    // cancelled only when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Starts true and is set back to false at the end of the coroutine that loadGoodsInfo
    // launches. With an empty code no coroutine is launched, so it keeps its starting value.
    val isLoading = remember { mutableStateOf(true) }  // 加载中
    // Null hides the red error line under the tip row. loadGoodsInfo clears it before each load
    // and sets it from the response message or from the failure. The same holder is also handed to
    // the action collector and the rule callback.
    val errorMessage = remember { mutableStateOf<String?>(null) } // 错误信息

    // Stays null until a product detail arrives. While it is null, the icon image, the barcode row
    // and the name text render nothing, the category texts interpolate a null value, and the clip
    // overlay draws nothing.
    val goodsDetail = remember { mutableStateOf<ProductDetail?>(null) }
    // Holds only the first element of the list that getLastBatchInfo returns. It keeps its
    // previous value when that list is empty, when the call fails, or when the error code is not
    // "200". While it is null the yellow "上次录入" banner is hidden.
    val lastBatchInfo = remember { mutableStateOf<BatchInfo?>(null) }

    // isShowImagePreview and isShowImageClip are also checked by the top bar and the bottom bar.
    // This keeps the back, save and cancel controls out of the way while either image overlay is
    // open.
    val isShowImagePreview = remember { mutableStateOf(false) }  //是否显示图片预览
    val isShowUploadDialog = remember { mutableStateOf(false) } //是否显示上传图片对话框
    // This is not a count from the server. The icon AsyncImage sets it to 1 when the cover image
    // loads and to 0 when it fails, so the upload dialog reports either 0 or 1.
    val imageCount = remember { mutableStateOf(0) } //当前商品已上传的图片数量
    val isShowImageClip = remember { mutableStateOf(false) }  //是否显示图片裁剪
    val imageRepository = remember { ImageRepository() }

    val isShowPeriodPicker = remember { mutableStateOf(false) } //是否显示Period选择器
    // Read from MyConfigPrefs only when first remembered, and nothing on this screen changes it.
    // While it is false, the shelf-location and supplier rows are not composed, but their holders
    // are still passed to SaveAction.
    val isExpanded = remember { mutableStateOf(MyConfigPrefs.isExpanded) }  //是否展开供应商和库位选择器
    val isShowSupplierSelector = remember { mutableStateOf(false) } //是否显示供应商选择器
    val isShowLocationSelector = remember { mutableStateOf(false) } //是否显示库位选择器
    val isShowRuleSelector = remember { mutableStateOf(false) } //是否显示前推规则选择器
    // Decides what the off-shelf auto button does. When true the button increments recalcDateKey;
    // when false it opens the forward-rule selector. The holder is also passed to AddScreenContent
    // and to AddScreenRuleSelected, which receive it and can therefore change that choice.
    val isNearBy = remember { mutableStateOf(true) }  // 是否临近保质期

    // Both lists are seeded with a single empty option, so a selector opened before load4In1
    // finishes shows one blank entry. A successful load replaces the whole list, while a null
    // response or a null list keeps the seed.
    val listLocation = remember { mutableStateOf(listOf("")) } //库位列表
    val listSupplier = remember { mutableStateOf(listOf("")) } //供应商列表

    // A counter whose only job is to change. The auto button increments it (for example, 0 becomes
    // 1 on the first tap), and it is also handed to updatePeriod, AddScreenContent and the rule
    // callback, so each of them can observe or bump the same value.
    val recalcDateKey = remember { mutableStateOf(0) }

    // GlobalPrefs is read again on every recomposition, but hideCost and role copy its fields only
    // when they are first remembered, so later changes to the permission do not reach them.
    val storePermission = GlobalPrefs.storePermission
    // True only when a permission object exists and its hideCost equals 1. A null permission, or a
    // value such as 0, gives false, which keeps the cost and selling-price rows visible.
    val hideCost = remember { mutableStateOf(storePermission?.hideCost == 1) }  // 是否隐藏成本信息
    val role = remember { mutableStateOf(storePermission?.role) }  // 角色

    // Both holders go to SaveAction together with the form holders. Setting showSaveSuccessDialog
    // to true is what composes the "保存成功" dialog further down.
    val isSaving = remember { mutableStateOf(false) } // 是否保存中
    val showSaveSuccessDialog = remember { mutableStateOf(false) }  //保存成功后的提示对话框

    // 保质期选择器
    if (isShowPeriodPicker.value) {
        // Composed while isShowPeriodPicker is true. The calendar icon beside the production date
        // and the shelf-date box both set that flag.
        SelectorPeriod(
            onPeriodSelected = { value: String, unit: String ->
                val period = value.toInt()
                val days = periodToDays(period, unit)
                Log.d("PeriodPicker", "选择的保质期: $value$unit")
                coroutineScope.launch {
                    // Launched on the screen scope because this is a click callback, not
                    // composition. This callback does not hide the picker itself;
                    // isShowPeriodPicker is handed to updatePeriod with the other holders, and
                    // onDismiss below is the only place here that clears it directly.
                    updatePeriod(
                        goodsRepository,
                        code,
                        days,
                        period,
                        unit,
                        goodsDetail,
                        value,
                        recalcDateKey,
                        isShowPeriodPicker
                    )
                }
            },
            onDismiss = {
                isShowPeriodPicker.value = false
            }
        )
    }

    // 加载库位和供应商列表
    fun load4In1(
        scope: CoroutineScope,
        listLocation: MutableState<List<String>>,
        listSupplier: MutableState<List<String>>
    ) {
        // Launches and returns at once, so the caller's LaunchedEffect does not wait for the
        // lists. The two lists are updated independently, so a response that has locations but no
        // suppliers still refreshes the locations.
        scope.launch {
            // The result may be null, and the safe calls on both checks below then leave both
            // lists exactly as they were.
            val response = StoreRepository.getInstance().get4in1Data()
            if (response?.dataLocations != null) {
                // Each location record is reduced to its location text. Order, duplicates and
                // blank entries are kept as returned.
                listLocation.value = response.dataLocations.map { it.location }.toList()
            }
            if (response?.dataSuppliers != null) {
                // Suppliers get the same treatment: each record becomes its supplier text, and a
                // null supplier list leaves the current options in place.
                listSupplier.value = response.dataSuppliers.map { it.supplier }.toList()
            }
        }
    }

    // Keyed on code, so a different barcode restarts this effect. Both loads launch into
    // coroutineScope, so the effect body ends immediately, and loads started for an earlier code
    // are not cancelled; whichever finishes last writes the shared holders.
    LaunchedEffect(code) {
        // Fills the detail, both prices, the last batch and the error text, and picks a notice
        // sound from the outcome.
        loadGoodsInfo(
            coroutineScope,
            goodsRepository,
            context,
            isLoading,
            errorMessage,
            goodsDetail,
            sellingPrice,
            costPrice,
            lastBatchInfo,
            code
        )
        // The location and supplier lists do not depend on code, but they share this effect, so
        // they are fetched again each time code changes.
        load4In1(
            coroutineScope,
            listLocation,
            listSupplier
        )
    }

    // 监听返回本页面时传回的 action（补全商品信息后为 "refresh"）
    LaunchedEffect(Unit) {
        // If there is no current back stack entry, the effect ends and returned actions are never
        // observed. The collect never returns on its own, so this effect keeps listening for as
        // long as the screen stays composed.
        val savedState = navController.currentBackStackEntry?.savedStateHandle ?: return@LaunchedEffect
        // A StateFlow delivers its current value first, which is null when no action was set. Each
        // value is handed to AddScreenActionCollector, which receives the savedState handle itself
        // and the same holders that loadGoodsInfo fills.
        savedState.getStateFlow<String?>("action", null).collect(
            AddScreenActionCollector(
                code, savedState, coroutineScope, goodsRepository, context, isLoading, errorMessage,
                goodsDetail, sellingPrice, costPrice, lastBatchInfo
            )
        )
    }

    // The Scaffold's padding values go to the scrolling column. The selectors and dialogs are
    // placed after that column in the same content lambda, so they draw above the form.
    Scaffold(
        topBar = {
            if (!isShowImageClip.value && !isShowImagePreview.value) { //截取图像和预览图像时都不显示顶部栏
                // The height is fixed at 48dp and the window insets are set to zero, so the bar
                // adds no status-bar padding of its own.
                TopAppBar(
                    title = { Text("添加商品") },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    ),
                    modifier = Modifier.height(48.dp),
                    windowInsets = WindowInsets(0, 0, 0, 0),
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                navController.popBackStack()
                            }
                        ) {
                            // Leaves the screen through popBackStack. Values typed into the form
                            // live only in remembered state and are dropped with the composition.
                            Icon(
                                painter = painterResource(id = android.R.drawable.ic_menu_revert),
                                contentDescription = null
                            )
                        }
                    }
                )
            }
        },
        bottomBar = {
            if (!isShowImageClip.value && !isShowImagePreview.value) { //截取图像和预览图像时都不显示底部栏
                // The save and cancel buttons each take weight 1f, so they split the row evenly.
                // The 16dp Spacer between them adds to the 16dp spacedBy gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The click handler is built by SaveAction from the holders themselves, so it
                    // can read the current form values when tapped. It receives isSaving and
                    // showSaveSuccessDialog alongside code, goodsDetail and every form field.
                    Button(
                        onClick = SaveAction(
                                coroutineScope,
                                isSaving,
                                context,
                                code,
                                goodsRepository,
                                goodsDetail,
                                quantity,
                                costPrice,
                                sellingPrice,
                                shelfLocation,
                                supplier,
                                productionDate,
                                expiryDate,
                                shelfDate,
                                offShelfDate,
                                showSaveSuccessDialog,
                                notes
                            ),
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF4CAF50)
                        )
                    ) {
                        Text("保存")
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    // Cancel does the same as the top-bar back icon and pops the back stack,
                    // leaving the form unsaved.
                    Button(
                        onClick = { navController.popBackStack() },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFF44336)
                        )
                    ) {
                        Text("取消")
                    }
                }
            }
        },
        floatingActionButton = {},
        floatingActionButtonPosition = FabPosition.Center,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .background(Color(0xFFF5F5F5)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tip row offers a link to enter the basic info for a new product; once the close
            // icon clears showTips it is not composed again in this composition.
            if (showTips.value) {
                // 提示框
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color(0xFFFFF3CD))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically

                ) {
                    Text(
                        text = "提示：",
                        fontSize = 14.sp,
                        color = Color(0xFF856404)
                    )
                    // 点击去补全新商品的基础信息，返回后重新加载
                    Text(
                        text = "新商品基础信息录入",
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = FillGoodsAction(navController, code)),
                        color = Color(0xFF856404),
                        fontSize = 14.sp
                    )
                    // Only hides the tip row. The link handler built by FillGoodsAction is
                    // attached to the text before it.
                    IconButton(
                        onClick = {
                            showTips.value = false
                        },
                        modifier = Modifier.size(24.dp)
                    )
                    {
                        Icon(
                            painter = painterResource(
                                id = android.R.drawable.ic_menu_close_clear_cancel
                            ),
                            contentDescription = null,
                        )
                    }
                }
            }
            // Any text written to errorMessage appears here, above the product card. After a
            // failed load the card below shows only placeholders, so this line is the visible
            // reason.
            errorMessage.value?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 14.sp
                )
            }
            // 商品图片和条码信息
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                // Shows the product icon next to the barcode and product code. The icon box is
                // clickable even before a detail loads and always opens the upload dialog.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //商品图标
                    Box(
                        modifier = Modifier
                            .size(80.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                Color(0xFFE0E0E0),
                                RoundedCornerShape(8.dp)
                            )
                            .clickable { isShowUploadDialog.value = true },
                        contentAlignment = Alignment.Center
                    ) {
                        // Coil loads the icon path. Each success or failure of that load rewrites
                        // imageCount, which the upload dialog displays.
                        goodsDetail.value?.let {
                            AsyncImage(
                                model = it.icon,
                                contentDescription = it.goodsname,
                                modifier = Modifier.fillMaxSize(),
                                onSuccess = {
                                    imageCount.value = 1
                                },
                                onError = {
                                    imageCount.value = 0
                                },
                                contentScale = ContentScale.Crop
                            )
                        }

                    }
                    Spacer(modifier = Modifier.width(8.dp))

                    // 商品条码
                    Column(
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 8.dp, end = 8.dp),
                        verticalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The barcode row appears only after a detail is present.
                        goodsDetail.value?.let {
                            Row {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_barcode),
                                    contentDescription = "Edit",
                                    modifier = Modifier
                                        .padding(end = 4.dp)
                                        .size(20.dp),
                                    tint = Color(0xFF666666)
                                )
                                Text(
                                    text = it.goodsbarcode,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                        // The product code line is always composed and reads goodshop through a
                        // safe call.
                        Text(
                            text = "商品编码：${goodsDetail.value?.goodshop}",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "商品名称: ",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }

                // 商品名称
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The name is composed only when a detail exists; the bold "商品名称" label above
                    // it is always shown.
                    goodsDetail.value?.let {
                        Text(
                            text = it.goodsname,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))

                // 商品分类和标签组
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first sort, second sort and status texts each take an equal third of the
                    // row through weight 1f.
                    Text(
                        text = "一级分类：${goodsDetail.value?.firstSort}",
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.error
                    )

                    Text(
                        text = "二级分类：${goodsDetail.value?.secondSort}",
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.error,
                    )

                    Text(
                        text = "状态：${goodsDetail.value?.status}",
                        modifier = Modifier.weight(1f),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }

            // 上次录入信息
            lastBatchInfo.value?.let {
                // The banner shows the last batch's createtime and manudate, so the user can see
                // which production date was already recorded.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Yellow),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "上次录入：",
                        fontSize = 14.sp,
                        color = Color.Black
                    )
                    Text(
                        text = it.createtime,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        color = Color.Blue
                    )
                    Text(
                        text = "已录生产日期为 ",
                        fontSize = 14.sp,
                        color = Color.Black
                    )
                    Text(
                        text = it.manudate,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        color = Color.Red
                    )
                    Text(
                        text = "记录",
                        fontSize = 14.sp,
                        color = Color.Black
                    )
                }
            }

            // 日期信息
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                // Holds the three date rows. The inner column takes the full row width through
                // weight 1f.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .height(IntrinsicSize.Max), // 确保行高度足够容纳内容
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp, top = 8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            //文字提示
                            Text(
                                text = "生产日期",
                                color = Color.Black,
                                fontSize = 14.sp
                            )

                            // fillMaxWidth(0.8f) gives the field 80% of the width left in the row
                            // after the label, and the calendar icon takes the remaining space.
                            Box(
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .fillMaxWidth(0.8f)
                                    .height(32.dp)
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(16.dp) // 圆角半径
                                    ),
                                contentAlignment = Alignment.CenterStart

                            ) {
                                // 自定义输入框，使用 Box + BasicTextField 实现
                                BasicTextField(
                                    modifier = Modifier.padding(start = 12.dp, end = 12.dp),
                                    readOnly = true,
                                    enabled = false,
                                    value = productionDate.value,
                                    onValueChange = { productionDate.value = it },
                                    singleLine = true,
                                    textStyle = TextStyle(
                                        color = Color.Red,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold
                                    ),
                                )
                            }

                            // 日期选择图标
                            Icon(
                                painter = painterResource(id = R.drawable.ic_date),
                                contentDescription = "Date",
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .size(24.dp)
                                    .clickable { isShowPeriodPicker.value = true },
                                tint = Color(0xFF2F72F7)
                            )
                        }

                        // Shelf date and expiry date sit side by side. Their boxes share the
                        // leftover width through weight 1f each.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "上架日期",
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .defaultMinSize(minWidth = 80.dp),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                            // Tapping anywhere on this box opens the same period picker as the
                            // production-date icon. The field inside is read-only and disabled, so
                            // the text cannot be typed.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 8.dp)
                                    .heightIn(min = 32.dp) // 增加最小高度确保可读性
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(28.dp) // 圆角半径
                                    )
                                    .clickable { isShowPeriodPicker.value = true },
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // 自定义输入框，使用 Box + BasicTextField 实现
                                BasicTextField(
                                    modifier = Modifier.padding(start = 12.dp, end = 12.dp),
                                    readOnly = true,
                                    enabled = false,
                                    value = shelfDate.value,
                                    onValueChange = { shelfDate.value = it },
                                    singleLine = true,
                                    textStyle = TextStyle(
                                        color = Color.Red,
                                        fontSize = 15.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }

                            IconButton(
                                modifier = Modifier.padding(start = 8.dp),
                                onClick = {},
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_auto),
                                    contentDescription = "Date",
                                    tint = Color(0xFF2F72F7)
                                )
                            }

                            Text(
                                text = "到期日期",
                                modifier = Modifier
                                    .padding(start = 8.dp, end = 8.dp)
                                    .defaultMinSize(minWidth = 80.dp),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                            // Unlike the shelf-date box, this box has no click handler, so its
                            // text changes only when code writes expiryDate.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = 2.dp)
                                    .heightIn(min = 32.dp) // 增加最小高度确保可读性
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(28.dp) // 圆角半径
                                    ),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // 自定义输入框，使用 Box + BasicTextField 实现
                                BasicTextField(
                                    modifier = Modifier.padding(start = 12.dp, end = 12.dp),
                                    readOnly = true,
                                    enabled = false,
                                    value = expiryDate.value,
                                    onValueChange = { expiryDate.value = it },
                                    singleLine = true,
                                    textStyle = TextStyle(
                                        color = Color.Red,
                                        fontSize = 15.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                        // 下架日期行
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp)
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "下架日期",
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .defaultMinSize(minWidth = 80.dp),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                            // The off-shelf date box is display-only as well; its value comes from
                            // code that writes offShelfDate, such as the dialog reset or the
                            // content block below that receives it.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = 32.dp) // 增加最小高度确保可读性
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(28.dp) // 圆角半径
                                    ),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // 自定义输入框，使用 Box + BasicTextField 实现
                                BasicTextField(
                                    modifier = Modifier.padding(horizontal = 12.dp),
                                    readOnly = true,
                                    enabled = false,
                                    value = offShelfDate.value,
                                    onValueChange = { offShelfDate.value = it },
                                    singleLine = true,
                                    textStyle = TextStyle(
                                        color = Color.Red,
                                        fontSize = 15.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                            // 自动推算按钮
                            IconButton(
                                modifier = Modifier.padding(start = 8.dp),
                                onClick = {
                                    if (!isNearBy.value) {
                                        // Used when the product is not near expiry. Instead of
                                        // recalculating, the button opens the forward-rule
                                        // selector, and a confirmed rule is handled by
                                        // AddScreenRuleSelected.
                                        isShowRuleSelector.value = true
                                    } else {
                                        // Used when the product is near expiry. Incrementing the
                                        // counter gives it a new value, which anything holding
                                        // recalcDateKey can react to.
                                        recalcDateKey.value++
                                    }
                                }
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_auto),
                                    contentDescription = "Date",
                                    tint = Color(0xFF2F72F7)
                                )
                            }
                        }
                    }
                }
            }

            // 价格与库存信息
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                Column(
                    modifier = Modifier.padding(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    // The card groups prices, location, supplier, quantity and notes. Each part is
                    // shown or hidden by its own flag.
                    Text(
                        text = "价格与库存信息",
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )

                    // 进价和售价 - 权限隐藏
                    if (!hideCost.value) {
                        // 进价
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The cost and selling-price rows are hidden together when hideCost is
                            // true, but costPrice and sellingPrice are still filled by
                            // loadGoodsInfo and passed to SaveAction.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_cost),
                                contentDescription = "Cost",
                                modifier = Modifier.size(24.dp),
                                tint = Color(0xFF2F72F7)
                            )
                            Text(
                                text = "进价",
                                modifier = Modifier.padding(start = 8.dp, end = 16.dp),
                                color = Color.Black,
                                fontSize = 16.sp
                            )

                            // A Decimal keyboard type only asks for a numeric keypad. The entered
                            // text is stored unparsed in costPrice.
                            CustomOutlinedTextField(
                                value = costPrice.value,
                                onValueChange = { costPrice.value = it },
                                modifier = Modifier.weight(1f),
                                singleLine = false,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                            )

                            Text(
                                text = "元",
                                modifier = Modifier.padding(start = 8.dp),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                        }

                        // 售价
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_price),
                                contentDescription = "Price",
                                modifier = Modifier.size(24.dp),
                                tint = Color(0xFF2F72F7)
                            )
                            Text(
                                text = "售价",
                                modifier = Modifier.padding(start = 8.dp, end = 16.dp),
                                color = Color.Black,
                                fontSize = 16.sp
                            )

                            // The selling price is stored as typed. A later successful detail load
                            // replaces it with priceOut.
                            CustomOutlinedTextField(
                                value = sellingPrice.value,
                                onValueChange = { sellingPrice.value = it },
                                modifier = Modifier.weight(1f),
                                singleLine = false,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                            )

                            Text(
                                text = "元",
                                modifier = Modifier.padding(start = 8.dp),
                                color = Color.Black,
                                fontSize = 14.sp
                            )
                        }
                    }

                    // Composed only when isExpanded is true. Both fields are read-only, so their
                    // values come only from the selectors.
                    if (isExpanded.value) {
                        // 库位
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_location_3),
                                contentDescription = "Location",
                                modifier = Modifier.size(24.dp),
                                tint = Color(0xFF2F72F7)
                            )
                            Text(
                                text = "货架号",
                                modifier = Modifier.padding(start = 8.dp, end = 16.dp),
                                color = Color.Black,
                                fontSize = 16.sp
                            )

                            // The field cannot be edited directly. Tapping it sets the flag that
                            // composes the location selector, and AddScreenLocationSelected
                            // receives shelfLocation to fill it.
                            CustomOutlinedTextField(
                                value = shelfLocation.value,
                                onValueChange = {
                                    shelfLocation.value = it
                                },
                                readOnly = true,
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable {
                                        isShowLocationSelector.value = true
                                    },
                                singleLine = false,
                            )
                            // This icon offers a second way to open the same location selector.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_more),
                                contentDescription = "More",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        isShowLocationSelector.value = true
                                    },
                                tint = Color(0xFF2F72F7)
                            )
                        }

                        // 供应商
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_supplier_1),
                                contentDescription = "Supplier",
                                modifier = Modifier.size(24.dp),
                                tint = Color(0xFF2F72F7)
                            )
                            Text(
                                text = "供应商",
                                modifier = Modifier.padding(start = 8.dp, end = 16.dp),
                                color = Color.Black,
                                fontSize = 16.sp
                            )

                            // The supplier field follows the same read-only pattern. Its value
                            // comes from AddScreenSupplierSelected, which receives the supplier
                            // holder.
                            CustomOutlinedTextField(
                                value = supplier.value,
                                onValueChange = { supplier.value = it },
                                modifier = Modifier
                                    .weight(1f)
                                    .clickable {
                                        isShowSupplierSelector.value = true
                                    },
                                singleLine = false,
                                readOnly = true,
                            )
                            // This icon offers a second way to open the supplier selector.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_more),
                                contentDescription = "More",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable {
                                        isShowSupplierSelector.value = true
                                    },
                                tint = Color(0xFF2F72F7)
                            )
                        }
                    }

                    // 数量
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // AddSub is given minValue 1, the same value the quantity holder starts at
                        // and is reset to.
                        Text(
                            text = "数量",
                            modifier = Modifier
                                .defaultMinSize(minWidth = 56.dp),
                            color = Color.Black,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                        // 数量选择器
                        AddSub(
                            value = quantity.value,
                            onValueChange = { quantity.value = it },
                            minValue = 1,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 8.dp)
                        )
                    }

                    // 备注
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "备注",
                            modifier = Modifier.padding(end = 16.dp),
                            color = Color.Black,
                            fontSize = 14.sp
                        )
                        // Notes are free text. The continue button of the save dialog clears them
                        // to an empty string.
                        CustomOutlinedTextField(
                            value = notes.value,
                            onValueChange = { notes.value = it },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }

            // AddScreenContent receives the period picker flag, the detail, all four date holders,
            // the rule selector flag, isNearBy and recalcDateKey, and its Content is composed
            // inside this card.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                // 保质期与生产、临期、下架、到期日期的选择
                with(
                    AddScreenContent(
                        isShowPeriodPicker, goodsDetail, productionDate, shelfDate, offShelfDate,
                        expiryDate, isShowRuleSelector, isNearBy, recalcDateKey
                    )
                ) { Content() }
            }
        }

        // 供应商选择器
        if (isShowSupplierSelector.value) {
            // Options are whatever listSupplier holds at the time, which is a single blank entry
            // until load4In1 succeeds.
            SelectorSingleText(
                title = "请选择供应商",
                options = listSupplier.value,
                onOptionSelected = AddScreenSupplierSelected(supplier, isShowSupplierSelector),
                onDismiss = AddScreenHideSupplierSelector(isShowSupplierSelector)
            )
        }

        // 库位选择器
        if (isShowLocationSelector.value) {
            // Uses listLocation the same way. Selection and dismissal go through the helper
            // objects built from shelfLocation and the visibility flag.
            SelectorSingleText(
                title = "请选择货架号",
                options = listLocation.value,
                onOptionSelected = AddScreenLocationSelected(shelfLocation, isShowLocationSelector),
                onDismiss = AddScreenHideLocationSelector(isShowLocationSelector)
            )
        }

        // 前推规则选择器
        if (isShowRuleSelector.value) {
            // Opened only from the off-shelf auto button when isNearBy is false. The selector
            // starts on the Days rule type.
            SelectorForwardRule(
                onConfirm = AddScreenRuleSelected(
                    coroutineScope,
                    goodsDetail,
                    goodsRepository,
                    isNearBy,
                    isShowRuleSelector,
                    errorMessage,
                    recalcDateKey
                ),
                onDismiss = AddScreenHideRuleSelector(isShowRuleSelector),
                defaultType = ForwardRuleType.Days
            )
        }

        // 保存成功提示
        if (showSaveSuccessDialog.value) {
            // Dismissing by tapping outside goes through AddScreenHideSaveDialog, which receives
            // only the dialog flag; unlike the buttons below, this path is handed no date,
            // quantity or notes holders.
            AlertDialog(
                onDismissRequest = AddScreenHideSaveDialog(showSaveSuccessDialog),
                confirmButton = {
                    TextButton(
                        onClick = {
                            showSaveSuccessDialog.value = false
                            productionDate.value = "选择生产日期"
                            shelfDate.value = "选择上架日期"
                            offShelfDate.value = "选择下架日期"
                            expiryDate.value = "选择到期日期"
                            quantity.value = 1
                            notes.value = ""
                        }
                    ) {
                        // "继续录入" resets the four dates, the quantity and the notes, but keeps the
                        // product, prices, shelf location and supplier, so the next batch of the
                        // same product needs fewer inputs.
                        Text("继续录入")
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showSaveSuccessDialog.value = false
                            navController.popBackStack()
                        }
                    ) {
                        // "返回" closes the dialog and leaves the screen.
                        Text("返回")
                    }
                },
                title = { Text("提示") },
                text = { Text("保存成功") }
            )
        }

        // 图片上传选择
        if (isShowUploadDialog.value) {
            // The confirm slot holds the preview button and the dismiss slot holds the clip
            // button. Each button receives the upload dialog flag and the flag of the overlay it
            // opens.
            AlertDialog(
                onDismissRequest = { isShowUploadDialog.value = false },
                confirmButton = { ImagePreviewButton(isShowUploadDialog, isShowImagePreview).Content() },
                dismissButton = { ImageClipButton(isShowUploadDialog, isShowImageClip).Content() },
                title = { Text("商品图片") },
                text = { Text("已上传图片 ${imageCount.value} 张") }
            )
        }

        // 图片预览
        if (isShowImagePreview.value) {
            // The preview is keyed by the code parameter. A missing icon is passed as an empty
            // cover path, and a new cover is handled by AddScreenImageSelected, which receives
            // goodsDetail and the image repository.
            ImagePreview(
                productCode = code,
                curCoverPath = goodsDetail.value?.icon ?: "",
                onSetCoverSuccess = AddScreenImageSelected(coroutineScope, isShowImagePreview, goodsDetail, imageRepository),
                onClose = AddScreenHidePreview(isShowImagePreview)
            )
        }
        // Setting isShowImageClip also hides both bars, but the clip view itself is composed only
        // when a detail is present, and it uses the detail's goodsbarcode rather than code.
        if (isShowImageClip.value) {
            goodsDetail.value?.let { detail ->
                ImageClip(
                    productCode = detail.goodsbarcode,
                    onClose = AddScreenHideImageClip(isShowImageClip),
                    onImageSaved = AddScreenImageIconSelected(coroutineScope, goodsDetail, imageRepository, detail)
                )
            }
        }
    }
}



// 加载商品详情和上次录入批次，并按结果播放提示音
internal fun loadGoodsInfo(
    scope: CoroutineScope,
    goodsRepository: GoodsRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    goodsDetail: MutableState<ProductDetail?>,
    sellingPrice: MutableState<String>,
    costPrice: MutableState<String>,
    lastBatchInfo: MutableState<BatchInfo?>,
    code: String
) {
    // The sound is chosen after both lookups finish: 0 means the product has no name, 1 and 2 mean
    // no earlier batch exists, and -2 stays when a batch was found or a lookup did not succeed.
    var noticeLevel = -2 // 提示音类型，-2 为不提示
    // An empty code launches nothing, so none of the holders change and isLoading keeps whatever
    // value it had.
    if (code.isNotEmpty()) {
        // Runs on the caller's scope, so the function returns before the lookups complete.
        scope.launch {
            isLoading.value = true
            errorMessage.value = null
            // Result.onSuccess covers a delivered response, which can still carry an error code.
            // Only "200" counts as success here; any other code shows the response message.
            goodsRepository.getProductDetail(code).onSuccess { response ->
                if (response.errorCode == "200") {
                    // The response data can be null. In that case the let block below is skipped,
                    // so prices are not touched, the batch is not looked up and no sound is
                    // chosen.
                    goodsDetail.value = response.data
                    goodsDetail.value?.let { detail ->
                        sellingPrice.value = detail.priceOut
                        // Both prices are overwritten from the stored product whenever this branch
                        // runs, including reloads requested through the action collector.
                        costPrice.value = detail.priceIn
                        // A null or empty product name selects level 0, and the last-batch lookup
                        // is skipped.
                        if (detail.goodsname.isNullOrEmpty()) {
                            noticeLevel = 0
                        } else {
                            // Result.onSuccess is inline, so this call runs inside the same
                            // coroutine and completes before the when below reads noticeLevel. A
                            // failed lookup or a non-"200" code leaves noticeLevel at -2.
                            goodsRepository.getLastBatchInfo(code).onSuccess { batch ->
                                if (batch.errorCode == "200") {
                                    // A null data list counts as size 0. Any list with at least
                                    // one entry publishes its first element and keeps the level at
                                    // -2.
                                    if ((batch.data?.size ?: 0) > 0) {
                                        // Only the first element is kept, so the banner reflects
                                        // whichever batch the server lists first.
                                        lastBatchInfo.value = batch.data?.first()
                                    } else if (code.startsWith("69")) {
                                        // For example, code "6901234567890" with no earlier batch
                                        // selects level 1, because the code starts with "69".
                                        noticeLevel = 1
                                    } else {
                                        // For example, code "1234567" with no earlier batch
                                        // selects level 2.
                                        noticeLevel = 2
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The message is copied as returned and may itself be null, which hides the
                    // error line.
                    errorMessage.value = response.msg
                }
            }.onFailure { e ->
                errorMessage.value = e.message ?: "加载商品详情失败"
            }
            // Constructs a MediaPlayerHelper for the chosen sentence. Level -2 matches no branch,
            // so no helper is created.
            when (noticeLevel) {
                0 -> MediaPlayerHelper(context, MediaPlaySentence.warning_unknown_code)
                1 -> MediaPlayerHelper(context, MediaPlaySentence.warning_check_period_correct)
                2 -> MediaPlayerHelper(context, MediaPlaySentence.warning_import_code)
            }
            // Reached after both the success and the failure branch of the detail lookup, so the
            // flag is cleared either way.
            isLoading.value = false
        }
    }
}

/**
 * 带标签和图标的价格输入行
 */
@Composable
fun PriceInputRow(
    icon: Int,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    unit: String,
) {
    // A reusable labelled price row. It differs from the inline cost and selling-price rows by its
    // vertical padding, a fixed single-line setting left to CustomOutlinedTextField's default, and
    // a lighter blue tint.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label doubles as the icon's content description.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = Color(0xFF2196F3)
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 8.dp, end = 16.dp),
            color = Color.Black,
            fontSize = 16.sp
        )

        // 使用自定义输入框组件
        CustomOutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
        )

        // The unit text is drawn after the field, for example "元".
        Text(
            text = unit,
            modifier = Modifier.padding(start = 8.dp),
            color = Color.Black,
            fontSize = 14.sp
        )
    }
}

/**
 * With an empty code, loadGoodsInfo launches nothing, so the preview shows only placeholders;
 * load4In1 is still started by the effect.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun AddScreenPreview() {
    AddScreen(code = "")
}
