/*
 * Renders a fixed comparison table of membership features inside a white card, with a bold title,
 * a divider, a header row and one row per feature. VipBenefits gets its rows from
 * parseVipFeaturesJson, which returns a hard-coded list, and hands each entry to TableRow, while
 * TableHeader draws the column labels. TableHeader and TableRow use the same four-cell layout,
 * weighted 0.4, 0.2, 0.2 and 0.2 with a fixed 40dp height, so header and body columns line up.
 * Nothing is read from storage or the network, and no state is kept.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Composable entry point. Callers may pass a modifier, which is applied before the card's own
 * width and padding, and may replace the default title text.
 */
@Composable
fun VipBenefits(
    modifier: Modifier = Modifier,
    title: String = "会员权益表·版本选择参考"
) {
    // The list is rebuilt on each composition, but it is fixed data, so every composition yields
    // the same rows in the same order.
    val vipData = parseVipFeaturesJson()
    val elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)

    // fillMaxWidth comes before padding, so the card spans the available width and the 8dp is
    // taken from inside that width. On a 360dp-wide parent the card is drawn 344dp wide, and the
    // column's own 8dp padding leaves 328dp for the table.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = elevation
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = title,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)
            )

            // Separates the title from the header row, and its lighter grey keeps it distinct from
            // the cell borders.
            Divider(color = Color(0xFFEEEEEE))

            // 表头
            TableHeader()

            // 表格内容
            for (row in vipData) {
                // One TableRow is drawn per VipFeature, in list order. An empty list would leave
                // only the title, divider and header.
                TableRow(row)
            }
        }
    }
}

/**
 * Draws the column labels. The weights here must stay equal to those in TableRow, or the header
 * and body columns will not line up.
 */
@Composable
private fun TableHeader() {
    // The weights 0.4 + 0.2 + 0.2 + 0.2 add up to 1, so the four cells share the full row width.
    // With 328dp available, the first column is 131.2dp and each of the others is 65.6dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE3F2FD))
            .border(0.5.dp, Color.LightGray),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 第一列: 功能权益
        Box(
            modifier = Modifier
                .weight(0.4f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "功能权益",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 第二列: 免费版
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "免费版",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 第三列: 个人vip
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "个人vip",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 第四列: 团队vip
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "团队vip",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }
    }
}

/**
 * Draws one feature as a row of four cells: the name, then the free, personal and team values, in
 * the same order and with the same weights as the header columns.
 */
@Composable
private fun TableRow(data: VipFeature) {
    // Every cell has a fixed 40dp height, so each row is 40dp tall whatever its text. Cells whose
    // value is an empty string still draw their border and keep the grid intact.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(0.5.dp, Color.LightGray),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 功能权益列
        Box(
            modifier = Modifier
                .weight(0.4f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data.name,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 免费版列
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            // Each value is shown exactly as given, so any marking of availability comes from the
            // strings in parseVipFeaturesJson, not from this layout.
            Text(
                text = data.freeVersion,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 个人vip列
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data.personalVip,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }

        // 团队vip列
        Box(
            modifier = Modifier
                .weight(0.2f)
                .height(40.dp)
                .border(0.5.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = data.teamVip,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(4.dp)
            )
        }
    }
}

// VIP 功能对比数据
private fun parseVipFeaturesJson(): List<VipFeature> {
    // Each VipFeature takes, in order, the feature name and then the values for the free, personal
    // VIP and team VIP columns, matching the column order of TableHeader and TableRow. Adding an
    // entry here is enough to show a new row in the table.
    return listOf(
        VipFeature("商品记录数", "200条", "无限制", "支无限制"),
        VipFeature("商品信息编辑", "", "有", "有"),
        VipFeature("查往期历史", "", "有", "有"),
        VipFeature("商品图片展示", "", "有", "有"),
        VipFeature("图片上传", "", "有", "有"),
        VipFeature("多图切换封面", "", "有", "有"),
        VipFeature("散装商品录入", "", "有", "有"),
        VipFeature("散装录入智能提示", "", "有", "有"),
        VipFeature("批量操作", "", "有", "有"),
        VipFeature("三期提醒", "", "有", "有"),
        VipFeature("过期提醒(我录入的)", "有", "有", "有"),
        VipFeature("过期提醒（所有商品）", "", "有", "有"),
        VipFeature("临期规则设置", "", "有", "有"),
        VipFeature("单品临期设置", "", "", ""),
        VipFeature("货架管理", "", "有", "有"),
        VipFeature("供应商管理", "", "有", "有"),
        VipFeature("邀请店员", "", "", "有"),
        VipFeature("新增店长", "", "", "有"),
        VipFeature("员工操作统计", "", "", "有"),
        VipFeature("员工数据防删除", "", "", "有"),
        VipFeature("回收站", "", "有", "有")
    )
}

/**
 * Design-time preview that uses the default modifier and title on a white background.
 */
@Preview(showBackground = true)
@Composable
fun PreviewVipBenefits() {
    VipBenefits()
}
