package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.Goods
import com.soldavex.mmt.repository.GoodsRepository

/**
 * 统计分析：本店在架商品按到期状态（饼图）和按货架位置（条形）的条数
 *
 * The goods come from the goods list, page by page, until the server's total is read. A row
 * counts in the first state it has reached: 已过期, 待下架, 临期, else 正常.
 */
@Composable
fun StatisticsScreen(navController: NavController) {
    val goods = remember { mutableStateOf<List<Goods>?>(null) }
    val message = remember { mutableStateOf("加载中…") }
    LaunchedEffect(Unit) {
        val loaded = mutableListOf<Goods>()
        var page = 1
        while (true) {
            val response = GoodsRepository.getInstance().getGoodsList(pageindex = page, pagesize = 50)
                .getOrElse { message.value = it.message ?: "未知错误"; return@LaunchedEffect }
            if (response.errorCode != "200") {
                message.value = response.msg
                return@LaunchedEffect
            }
            val list = response.data?.list.orEmpty()
            loaded += list
            if (list.isEmpty() || loaded.size >= (response.data?.total?.toIntOrNull() ?: 0)) break
            page++
        }
        goods.value = loaded
    }
    Scaffold(
        topBar = { BackTitleBar("统计分析", navController) }
    ) { padding ->
        val all = goods.value
        if (all == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { Text(message.value) }
            return@Scaffold
        }
        val states = listOf(
            PieChartData("已过期", 0f, Color(0xFF9E9E9E)),
            PieChartData("待下架", 0f, Color(0xFFF44336)),
            PieChartData("临期", 0f, Color(0xFFFF9800)),
            PieChartData("正常", 0f, Color(0xFF4CAF50))
        ).map { slice -> slice.copy(value = all.count { expiryState(it) == slice.label }.toFloat()) }
        val shelfColors = listOf(Color(0xFF2196F3), Color(0xFF009688), Color(0xFF9C27B0), Color(0xFF795548))
        val shelves = all.groupBy { it.location.ifEmpty { "未设置" } }.entries
            .sortedByDescending { it.value.size }
            .mapIndexed { i, (shelf, rows) -> ShelfDistributionData(shelf, rows.size, shelfColors[i % shelfColors.size]) }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { Text("商品总数：${all.size}", fontSize = 18.sp, fontWeight = FontWeight.Bold) }
            item { Text("按到期状态", fontWeight = FontWeight.Medium) }
            item { PieChart(states) }
            items(states) { slice -> CountRow(slice.label, slice.value.toInt(), slice.color, all.size) }
            item { Text("按货架位置", fontWeight = FontWeight.Medium, modifier = Modifier.padding(top = 8.dp)) }
            items(shelves) { shelf -> CountRow(shelf.label, shelf.count, shelf.color, all.size) }
        }
    }
}

private fun expiryState(goods: Goods): String = when {
    (goods.expireday.toIntOrNull() ?: 0) < 0 -> "已过期"
    (goods.xiajiaday.toIntOrNull() ?: 0) < 0 -> "待下架"
    (goods.lingqiday.toIntOrNull() ?: 0) < 0 -> "临期"
    else -> "正常"
}

@Composable
private fun PieChart(slices: List<PieChartData>) {
    val total = slices.sumOf { it.value.toDouble() }.toFloat()
    Canvas(modifier = Modifier.size(160.dp)) {
        var start = -90f
        slices.filter { it.value > 0 }.forEach { slice ->
            val sweep = 360f * slice.value / total
            drawArc(slice.color, start, sweep, useCenter = true)
            start += sweep
        }
    }
}

/** Label, count and a bar as long as the count's share of [total]; read out as one. */
@Composable
private fun CountRow(label: String, count: Int, color: Color, total: Int) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
        Text(label, modifier = Modifier.width(96.dp))
        Box(Modifier.weight(1f).height(16.dp)) {
            if (count > 0) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(count.toFloat() / total).background(color))
            }
        }
        Text("$count", modifier = Modifier.padding(start = 8.dp).width(40.dp))
    }
}
