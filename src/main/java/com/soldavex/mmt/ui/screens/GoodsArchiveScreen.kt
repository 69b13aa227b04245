/*
 * Shows the archive history for one goods code as a table that scrolls sideways.
 * GoodsArchiveScreen holds the loading, error and data state, starts a load whenever code changes,
 * and picks one of four bodies from that state. ArchiveHeader and each ArchiveRecordItem lay out
 * the same eleven columns, with widths from ArchiveCols. A single ScrollState is shared between
 * them so that the header and the rows scroll sideways together. ArchiveRecordItem maps each
 * status string to an icon and a tint, and LegendSection shows the same three mappings as a key.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.R
import com.soldavex.mmt.model.HistoryStoreGoodsItem
import com.soldavex.mmt.repository.GoodsRepository

/**
 * 商品归档历史界面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoodsArchiveScreen(
    navController: NavController = rememberNavController(),
    code: String = ""
) {
    // The repository comes from getInstance inside remember, so every recomposition reuses the
    // same reference instead of calling getInstance again.
    val repository = remember { GoodsRepository.getInstance() }

    // The load in LaunchedEffect writes these three state holders, and the when below reads them.
    // isLoading starts as true, so the first frame shows the spinner instead of the empty-data
    // text while the first load is still pending.
    val isLoading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val archiveData = remember { mutableStateOf<List<HistoryStoreGoodsItem>>(emptyList()) }

    // 加载归档数据
    LaunchedEffect(code) {
        // Both flags are reset before each load, so a new code hides any error left from the
        // previous one. archiveData is not cleared, but the old rows stay hidden because the
        // loading branch is checked first.
        isLoading.value = true
        error.value = null
        // Clears isLoading on every path, so the spinner always gives way to the data, the empty
        // text or the error card.
        loadGoodsArchive(repository, code, archiveData, error, isLoading)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = goodsArchiveTitle,
                navigationIcon = { GoodsArchiveBackButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF2196F3)
                )
            )
        }
    ) { paddingValues ->
        val horizontalScrollState = rememberScrollState()

        // The ScrollState created above goes both to ArchiveHeader and to
        // GoodsArchiveRecordsContent. The header therefore scrolls with the same state object that
        // the record content receives.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
        ) {
            // 表头
            ArchiveHeader(horizontalScrollState)

            // The branch order sets the priority: loading beats error, and error beats empty. A
            // failed load with no rows therefore shows the error card, not the no-data text. The
            // loading, empty and list branches use weight(1f) to fill the space under the header,
            // while the error card takes only its own height.
            when {
                isLoading.value -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Color(0xFF2196F3))
                    }
                }
                error.value != null -> {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.Red.copy(alpha = 0.1f))
                    ) {
                        GoodsArchiveErrorText(error)
                    }
                }
                // This branch is reached only after a load that left no error and produced zero
                // items, so it marks a successful but empty result.
                archiveData.value.isEmpty() -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text("暂无归档历史数据", color = Color.Gray)
                    }
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        content = GoodsArchiveRecordsContent(archiveData, horizontalScrollState)
                    )
                }
            }
        }
    }
}

/**
 * 表头组件
 */
@Composable
private fun ArchiveHeader(scrollState: androidx.compose.foundation.ScrollState) {
    // horizontalScroll sits on the outer Box with the shared state, so a sideways drag on the
    // header moves every view that uses the same ScrollState by the same offset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE0E0E0))
            .padding(horizontal = 2.dp, vertical = 4.dp)
            .horizontalScroll(scrollState),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // These eleven header cells must keep the same order and the same ArchiveCols widths
            // as the cells in ArchiveRecordItem. Header and rows line up only because each column
            // has the same width in both Rows.
            Text("状态", Modifier.width(ArchiveCols.W_STATUS), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("生产日期", Modifier.width(ArchiveCols.W_MFG), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("过期日期", Modifier.width(ArchiveCols.W_EXP), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("录入时间", Modifier.width(ArchiveCols.W_CREATE_TIME), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("录入人员", Modifier.width(ArchiveCols.W_CREATE_BY), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("更新人员", Modifier.width(ArchiveCols.W_UPDATE_BY), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("更新时间", Modifier.width(ArchiveCols.W_UPDATE_TIME), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("备注", Modifier.width(ArchiveCols.W_NOTE), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("成本价", Modifier.width(ArchiveCols.W_PRICE_IN), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("供应商", Modifier.width(ArchiveCols.W_SUPPLIER), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text("货架号", Modifier.width(ArchiveCols.W_LOCATION), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        }
    }
}

/**
 * 归档记录行项目
 */
@Composable
fun ArchiveRecordItem(
    item: HistoryStoreGoodsItem,
    scrollState: androidx.compose.foundation.ScrollState
) {
    // The Box layout mirrors ArchiveHeader, with the same padding and the same shared ScrollState,
    // so the cells of each row start at the same x offset as the header cells.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 2.dp, vertical = 4.dp)
            .horizontalScroll(scrollState),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row is sized to ArchiveCols.TOTAL_WIDTH rather than to the screen. Inside the
        // scrolling Box it can therefore be wider than the viewport and be dragged sideways.
        Row(
            modifier = Modifier
                .width(ArchiveCols.TOTAL_WIDTH)
                .padding(4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and tint are chosen by exact string match. For example, "已售完" gives
            // ic_status_ysw tinted red. Any status not listed falls to else and reuses
            // ic_status_gw, the 在售中 icon, but with a gray tint, so only the colour tells it apart
            // from an item on sale.
            val statusIcon = when (item.status) {
                "在售中" -> R.drawable.ic_status_gw
                "已丢弃" -> R.drawable.ic_status_xj
                "已售完" -> R.drawable.ic_status_ysw
                else -> R.drawable.ic_status_gw
            }
            val statusColor = when (item.status) {
                "在售中" -> Color.Green
                "已丢弃" -> Color.Gray
                "已售完" -> Color.Red
                else -> Color.Gray
            }
            
            // The icon is wrapped in a Box with the status column width, so the 20dp icon is
            // centred in that column and keeps the following cells in line with the header.
            Box(Modifier.width(ArchiveCols.W_STATUS), contentAlignment = Alignment.Center) { 
                Icon(painterResource(statusIcon), "状态", Modifier.size(20.dp), tint = statusColor) 
            }
            // Each field is passed to Text unchanged and centred in a fixed-width cell. A long
            // value wraps inside its cell, so that row grows taller instead of pushing the later
            // columns to the right.
            Text(item.manudate, Modifier.width(ArchiveCols.W_MFG), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.expiredate, Modifier.width(ArchiveCols.W_EXP), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.createtime, Modifier.width(ArchiveCols.W_CREATE_TIME), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.createby, Modifier.width(ArchiveCols.W_CREATE_BY), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.updateby, Modifier.width(ArchiveCols.W_UPDATE_BY), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.updatetime, Modifier.width(ArchiveCols.W_UPDATE_TIME), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.note, Modifier.width(ArchiveCols.W_NOTE), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.priceIn, Modifier.width(ArchiveCols.W_PRICE_IN), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.supplier, Modifier.width(ArchiveCols.W_SUPPLIER), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            Text(item.location, Modifier.width(ArchiveCols.W_LOCATION), color = Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * 状态图例
 */
@Composable
internal fun LegendSection() {
    // The legend repeats the three known statuses with the same drawables and tints as the when
    // blocks in ArchiveRecordItem, at 16dp instead of 20dp. A change to either mapping has to be
    // made in both places. The gray fallback for unknown statuses has no entry here.
    Card(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5)),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painterResource(R.drawable.ic_status_gw), "在售中", Modifier.size(16.dp), tint = Color.Green)
            Text("在售中", fontSize = 12.sp)
            Icon(painterResource(R.drawable.ic_status_xj), "已丢弃", Modifier.size(16.dp), tint = Color.Gray)
            Text("已丢弃", fontSize = 12.sp)
            Icon(painterResource(R.drawable.ic_status_ysw), "已售完", Modifier.size(16.dp), tint = Color.Red)
            Text("已售完", fontSize = 12.sp)
        }
    }
}
