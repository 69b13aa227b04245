package com.soldavex.mmt.ui.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.R
import com.soldavex.mmt.utils.UserManager

/**
 * 个人中心：用户与店铺信息、VIP 按钮，以及店铺、个人、其他三组功能入口
 *
 * The user, the store and the VIP state are read from the stored login when the screen opens.
 */
@Composable
fun ProfileScreen(navController: NavController) {
    val context = LocalContext.current
    val isVip = remember { mutableStateOf(UserManager.isVip()) }
    val expireDate = remember { mutableStateOf(UserManager.getCurrentStorePermission()?.expiredate ?: "") }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5)),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().background(colorResource(R.color.main_color)).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_logo_256),
                    contentDescription = "头像",
                    modifier = Modifier.size(56.dp).clip(CircleShape)
                )
                Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(UserManager.getUserName() ?: "", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(UserManager.getStoreName() ?: "", color = Color.White, fontSize = 14.sp)
                }
                Button(
                    onClick = VipNavigation(navController, isVip, expireDate),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF9800))
                ) { VipButtonLabel(isVip, expireDate) }
            }
        }
        item { ShopGridItem(navController) }
        item { PersonalGridItem(navController) }
        item { OtherFunctionsItem(navController, context) }
    }
}

/** 店铺管理 */
@Composable
internal fun ShopFunctionGrid(navController: NavController) {
    FunctionGrid(
        "店铺管理",
        listOf(
            FunctionEntry(R.drawable.ic_store, "店铺列表", StoreListNavigation(navController)),
            FunctionEntry(R.drawable.ic_employee, "员工管理", EmployeeListNavigation(navController)),
            FunctionEntry(R.drawable.ic_period_config, "临期规则", ExpireRuleNavigation(navController)),
            FunctionEntry(R.drawable.ic_shelves, "货架位置", LocationListNavigation(navController)),
            FunctionEntry(R.drawable.ic_supplier, "供应商", SupplierListNavigation(navController)),
            FunctionEntry(R.drawable.ic_storage, "入库设置", StoreConfigNavigation(navController)),
            FunctionEntry(R.drawable.ic_recycle, "回收站", RecycleNavigation(navController)),
            FunctionEntry(R.drawable.ic_statistics, "统计分析") { navController.navigate("statistics") }
        )
    )
}

/** 个人功能 */
@Composable
internal fun PersonalFunctionGrid(navController: NavController) {
    FunctionGrid(
        "个人功能",
        listOf(
            FunctionEntry(R.drawable.ic_settings, "个人设置", SettingsNavigation(navController)),
            FunctionEntry(R.drawable.ic_notice, "提醒规则", NotificationRulesNavigation(navController)),
            FunctionEntry(R.drawable.ic_teaching, "视频教程", VideoTutorialNavigation(navController)),
            FunctionEntry(R.drawable.ic_price_purchase, "我的订单", VipOrderListNavigation(navController)),
            FunctionEntry(R.drawable.ic_exit, "退出登录", ClearSessionAndLogin(navController))
        )
    )
}

/** 其他 */
@Composable
internal fun OtherFunctionsSection(navController: NavController, context: Context) {
    FunctionGrid(
        "其他",
        listOf(
            FunctionEntry(R.drawable.ic_customer_services, "在线客服", CustomerServiceNavigation(navController)),
            FunctionEntry(R.drawable.ic_website, "官网", OfficeWebsiteNavigation(navController)),
            FunctionEntry(R.drawable.ic_privacy, "隐私政策", PrivacyPolicyNavigation(navController))
        )
    )
}

internal class FunctionEntry(val icon: Int, val label: String, val onClick: () -> Unit)

/** A titled card of entries, four to a row. */
@Composable
private fun FunctionGrid(title: String, entries: List<FunctionEntry>) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Text(title, modifier = Modifier.padding(12.dp), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        entries.chunked(4).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
                row.forEach { entry ->
                    Column(
                        modifier = Modifier.weight(1f).clickable(onClick = entry.onClick),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(painterResource(entry.icon), contentDescription = null, modifier = Modifier.size(32.dp))
                        Text(entry.label, fontSize = 12.sp, textAlign = TextAlign.Center)
                    }
                }
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
