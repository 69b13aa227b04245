/*
 * Renders one store as a card whose label, colour and buttons are chosen from the store's isVip,
 * isExpired, isOwner and isSelected flags. Every callback defaults to a shared no-op object, so
 * callers pass only the ones they use. Each button's handler is built from its callback by a small
 * wrapper class, and StoreItemButton lays each action out with a leading gap.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 门店卡片：门店名称、编号、创建和到期日期，以及会员和员工入口
 *
 * Tapping the card switches to the store; the check box only selects it. A store that has never
 * been VIP offers the first purchase, the others upgrade (or, once expired, downgrade) and renew.
 */
@Composable
fun StoreItemView(
    store: StoreItem,
    onVipMenuClick: () -> Unit = NoOpVipMenuClick,
    onVipUpgradeClick: () -> Unit = NoOpVipUpgradeClick,
    onVipDegradeClick: () -> Unit = NoOpVipDegradeClick,
    onSelectClick: () -> Unit = NoOpSelectClick,
    onSwitchClick: () -> Unit = NoOpSwitchClick,
    onDeleteClick: () -> Unit = NoOpDeleteClick,
    onEmployeeClick: () -> Unit = NoOpEmployeeClick,
    onVipRenewalClick: () -> Unit = NoOpVipRenewalClick
) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSwitchClick),
        shape = RoundedCornerShape(8.dp),
        border = if (store.isSelected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // StoreSelectCheckedChange drops the new checked value, so the box changes only
                // when the caller updates store.isSelected.
                Checkbox(checked = store.isSelected, onCheckedChange = StoreSelectCheckedChange(onSelectClick))
                // weight(1f) takes the remaining width, pushing the status text to the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(store.name, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    Text("编号：${store.storeDisplyCode}", fontSize = 12.sp, color = Color.Gray)
                }
                // Expiry is tested first: an expired VIP store shows 会员已过期 in gray, an active VIP
                // shows VIP in orange, and a non-VIP store shows 免费版 whatever isExpired says.
                Text(
                    text = when {
                        store.isVip && store.isExpired -> "会员已过期"
                        store.isVip -> "VIP"
                        else -> "免费版"
                    },
                    color = if (store.isVip && !store.isExpired) Color(0xFFFF9800) else Color.Gray,
                    fontSize = 12.sp
                )
            }
            // Dates and the employee limit are shown as the store holds them, with no formatting.
            Text(
                text = "创建：${store.createDate}    到期：${store.expireDate}    员工上限：${store.maxEmployeeCount}",
                fontSize = 12.sp,
                color = Color.Gray,
                modifier = Modifier.padding(start = 12.dp, top = 4.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // Membership buttons are for owners only; other users see just the employee
                // button.
                if (store.isOwner) {
                    if (!store.isVip) {
                        StoreItemButton("开通会员", VipMenuButtonClick(onVipMenuClick))
                    } else {
                        // The label switches between 降级 and 升级 on isExpired, and the handler
                        // receives the store together with both callbacks.
                        StoreItemButton(
                            if (store.isExpired) "降级" else "升级",
                            StoreItemKtStoreItemView10_1_2_2_2(store, onVipDegradeClick, onVipUpgradeClick)
                        )
                        StoreItemButton("续费", VipRenewalButtonClick(onVipRenewalClick))
                    }
                }
                StoreItemButton("员工", EmployeeButtonClick(onEmployeeClick))
            }
        }
    }
}

/**
 * Each button carries its own 8 dp spacer in front of it, so the buttons in the end-aligned row
 * stay 8 dp apart.
 */
@Composable
private fun StoreItemButton(text: String, onClick: () -> Unit) {
    Spacer(modifier = Modifier.width(8.dp))
    OutlinedButton(onClick = onClick) { Text(text, fontSize = 13.sp) }
}

@Preview(showBackground = true)
@Composable
fun PreviewStoreItem() {
    // The sample is an owner VIP store, so the upgrade or downgrade button and the renewal button
    // appear. Callbacks that are not passed fall back to the no-op defaults.
    StoreItemView(
        store = StoreItem("S1000001A7F3K9", "鲜果便利店", "S1000001", "2025-01-02 09:30", "2027-01-02", 5, isVip = true, isOwner = true),
        onVipMenuClick = PreviewVipMenuClick,
        onSwitchClick = PreviewSwitchClick
    )
}
