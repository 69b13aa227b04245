/*
 * Shows one barcode's product header and its stock-in records, and lets the user select records
 * for batch actions or change the product cover image. State lives in remembered holders created
 * in HistoryScreen and is passed by reference into helper objects such as GoodsDetailContent and
 * the batch action handlers, which write back into the same holders. On first composition, and
 * again whenever code changes, the product detail is fetched and then loadHistory refills the
 * record list. The upload dialog, image preview and image clipper are driven by three Boolean
 * flags; the dialog's buttons switch one flag off and another on, and both image screens end by
 * calling setCover.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.GoodsHistoryVo
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.repository.ImageRepository
import com.soldavex.mmt.ui.components.ImageClip
import com.soldavex.mmt.ui.components.ImagePreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 商品历史：一个条码在本店的全部入库记录。顶部是商品信息，记录可全选后批量下架、售完或删除；
 * 底部可再次添加该商品、查看历史档案或扫描其他商品。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(navController: NavController, code: String) {
    // This scope is shared with the helper objects and loadHistory, and its coroutines are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Both repositories are remembered so recomposition reuses the same instances instead of
    // building new ones.
    val goodsRepository = remember { GoodsRepository.getInstance() }
    val imageRepository = remember { ImageRepository() }
    val goodsDetail = remember { mutableStateOf<ProductDetail?>(null) }  // 商品资料
    val historyRecords = remember { mutableStateListOf<GoodsHistoryVo>() }  // 入库记录
    // Written by loadHistory and also passed to each batch action handler, so it reflects loaded
    // counts rather than the list's live size.
    val total = remember { mutableStateOf(0) }  // 记录条数
    val isAllSelected = remember { mutableStateOf(false) }  // 是否全选
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val imageCount = remember { mutableStateOf(0) }  // 图片数量
    val isShowImagePreview = remember { mutableStateOf(false) }  // 是否显示大图预览
    val isShowImageClip = remember { mutableStateOf(false) }  // 是否显示裁切图片页面
    val isShowUploadDialog = remember { mutableStateOf(false) }  // 是否显示上传照片弹窗

    // 选中或上传的图片设为商品封面
    fun setCover(url: String, imageId: Int) {
        // The header updates at once from a copy carrying the new icon; if the detail has not
        // loaded yet the value stays null.
        goodsDetail.value = goodsDetail.value?.copy(icon = url)
        // The server call runs in the background after the local change, without the caller
        // waiting for it.
        coroutineScope.launch { imageRepository.resetImage(code, imageId) }
    }

    // Keyed on code, so a different barcode cancels the running effect and loads again.
    LaunchedEffect(code) {
        // An errorCode other than "200" shows the server's msg; a thrown failure shows its
        // message, or 加载失败 when it has none.
        goodsRepository.getProductDetail(code)
            .onSuccess { response ->
                if (response.errorCode == "200") goodsDetail.value = response.data else errorMessage.value = response.msg
            }
            .onFailure { errorMessage.value = it.message ?: "加载失败" }
        // Runs only after the detail call returns, whatever its outcome; loadHistory starts its
        // own coroutine on coroutineScope, so this effect does not wait for the records.
        loadHistory(coroutineScope, goodsRepository, historyRecords, total, isAllSelected, code)
    }

    Scaffold(
        topBar = {
            if (!isShowImageClip.value) {
                // The app bar is left out while the clipper is open, so that screen gets the top
                // of the window.
                TopAppBar(
                    title = ComposableSingletonsHistoryScreen.titleText,
                    navigationIcon = {
                        IconButton(
                            onClick = { navController.popBackStack() },
                            content = ComposableSingletonsHistoryScreen.backIcon
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(MaterialTheme.colorScheme.primary),
                )
            }
        },
        bottomBar = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Each bottom button gets its click handler as an object built from the navigation
                // controller, and the first two also from the barcode.
                OutlinedButton(
                    onClick = AddRouteNavigation(navController, code),
                    content = ComposableSingletonsHistoryScreen.addGoodsButtonContent
                )
                OutlinedButton(
                    onClick = ArchiveNavigation(navController, code),
                    content = ComposableSingletonsHistoryScreen.archiveButtonContent
                )
                OutlinedButton(
                    onClick = ScanHistoryAction(navController),
                    content = ComposableSingletonsHistoryScreen.scanOtherButtonContent
                )
            }
        }
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding).background(Color(0xFFF5F5F5))) {
            // The product header is the first list item, so it scrolls away with the records.
            item {
                Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
                    // GoodsDetailContent is rebuilt on each recomposition from the same state
                    // holders, and Invoke is called with it as the receiver.
                    with(
                        GoodsDetailContent(
                            isShowImagePreview, goodsDetail, coroutineScope, imageRepository, code, imageCount,
                            isShowImageClip, isShowUploadDialog, errorMessage, navController
                        )
                    ) { Invoke() }
                }
            }
            // The error row appears only while errorMessage is non-null, between the header and
            // the legend.
            errorMessage.value?.let { message ->
                item { Text(message, color = Color.Red, fontSize = 14.sp, modifier = Modifier.padding(8.dp)) }
            }
            item(content = ComposableSingletonsHistoryScreen.legendItem)
            // 全选与批量操作
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // remember keyed on the list instance keeps one handler object across
                    // recompositions, because that instance is itself remembered and never
                    // replaced.
                    Checkbox(
                        checked = isAllSelected.value,
                        onCheckedChange = remember(historyRecords) { SelectAllRecordsAction(historyRecords, isAllSelected) }
                    )
                    // For example, after a load of 3 records this reads 全选（共3条）.
                    Text("全选（共${total.value}条）", fontSize = 14.sp)
                    Spacer(Modifier.weight(1f))
                    // The three batch buttons get the same list, scope, repository, code and
                    // counters and differ only in handler and container colour; each label uses
                    // the matching on-colour.
                    Button(
                        onClick = DiscardSelectedAction(historyRecords, coroutineScope, goodsRepository, code, total, isAllSelected),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary)
                    ) { ComposableSingletonsHistoryScreen.discardText() }
                    Spacer(Modifier.padding(2.dp))
                    Button(
                        onClick = UseOutSelectedAction(historyRecords, coroutineScope, goodsRepository, code, total, isAllSelected),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) { ComposableSingletonsHistoryScreen.useOutText() }
                    Spacer(Modifier.padding(2.dp))
                    Button(
                        onClick = SelectedRecordsAction(historyRecords, coroutineScope, goodsRepository, code, total, isAllSelected),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.tertiary)
                    ) { ComposableSingletonsHistoryScreen.deleteText() }
                }
            }
            // The placeholder shows whenever the list is empty, including before the first load
            // completes.
            if (historyRecords.isEmpty()) {
                item { Column(content = ComposableSingletonsHistoryScreen.emptyRecordsText) }
            }
            // LazyColumn requires unique keys, so itemId must differ between records. A tick
            // replaces the item at its index with a copy, which the snapshot list reports as a
            // change and so redraws that row.
            itemsIndexed(historyRecords, key = { _, record -> record.itemId }) { index, record ->
                HistoryRecordItem(record) { selected -> historyRecords[index] = record.copy(isSelected = selected) }
            }
        }
    }

    // 上传照片提示弹窗：已有图片时先提示去挑选，或拍照上传
    if (isShowUploadDialog.value) {
        // Declared after the Scaffold so it sits above the screen; dismissing it clears only its
        // own flag.
        AlertDialog(
            onDismissRequest = { isShowUploadDialog.value = false },
            title = ComposableSingletonsHistoryScreen.uploadDialogTitle,
            text = { ImageCountNotice(imageCount)() },
            confirmButton = { HistoryPreviewImageButton(isShowUploadDialog, isShowImagePreview)() },
            dismissButton = { HistoryClipImageButton(isShowUploadDialog, isShowImageClip)() },
        )
    }
    // 商品图片预览，选中的图片设为封面
    if (isShowImagePreview.value) {
        // The preview closes first, then setCover updates the header and sends the chosen image id
        // to the server.
        ImagePreview(
            productCode = code,
            curCoverPath = goodsDetail.value?.icon ?: "",
            onSetCoverSuccess = { url, imageId ->
                isShowImagePreview.value = false
                setCover(url, imageId)
            },
            onClose = { isShowImagePreview.value = false },
        )
    }
    // 拍照裁切上传，上传的图片设为封面
    if (isShowImageClip.value) {
        // setCover is passed by reference, so a saved clip takes the same path as a picked image;
        // closing the clipper also brings the app bar back.
        ImageClip(
            productCode = code,
            onClose = { isShowImageClip.value = false },
            onImageSaved = ::setCover,
        )
    }
}

/**
 * 重新加载条码的入库记录（samebatchlist）。Only errorCode "200" replaces the list; the
 * selection, 全选 box included, starts empty again.
 */
internal fun loadHistory(
    coroutineScope: CoroutineScope,
    goodsRepository: GoodsRepository,
    historyRecords: SnapshotStateList<GoodsHistoryVo>,
    totalState: MutableState<Int>,
    isAllSelectedState: MutableState<Boolean>,
    code: String
) {
    // Returns at once; the list changes later, when the call completes.
    coroutineScope.launch {
        // A failed call or a non-200 code leaves the list, total and selection as they were.
        goodsRepository.getSameBatchList(code).onSuccess { response ->
            if (response.errorCode == "200") {
                // Clearing before adding replaces rather than appends, so repeated loads never
                // stack duplicates.
                historyRecords.clear()
                historyRecords.addAll(response.data)
                totalState.value = response.data.size
                // The 全选 box is unticked because the new list replaces any earlier selection.
                isAllSelectedState.value = false
            }
        }
    }
}

/**
 * 一条入库记录：勾选框、状态、日期、库存、进价、货架号与供应商。
 */
@Composable
private fun HistoryRecordItem(record: GoodsHistoryVo, onSelectChange: (Boolean) -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 2.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The card keeps no selection state of its own; the tick comes from record.isSelected
            // and changes go back through onSelectChange.
            Checkbox(checked = record.isSelected, onCheckedChange = onSelectChange)
            // The text column takes the width left after the checkbox.
            Column(modifier = Modifier.weight(1f)) {
                Text("批次 ${record.batchNo}  ${record.status}", color = Color.Black, fontSize = 14.sp)
                Text("生产 ${record.manuDate}  过期 ${record.expireDate}  录入 ${record.createTime}", color = Color.Gray, fontSize = 12.sp)
                Text(
                    "库存 ${record.inventoryCount}  进价 ${record.priceIn}  货架 ${record.location}  供应商 ${record.supplier}",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }
    }
}
