/*
 * Shows a help screen under a back title bar. The screen has an icon and heading, the user and
 * store details read from UserManager and GlobalPrefs as it composes, and a full-width button. The
 * button's click handler is an OfficeWebsiteNavigation built from the NavController. Each detail
 * line falls back to an empty string when its source gives null, so a missing user, store or phone
 * shows only the label.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.soldavex.mmt.R
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.UserManager

/**
 * 在线客服：联系客服时需要报出的账号信息（用户编号、店铺、店铺编号、手机号、版本），以及官网入口
 *
 * The app holds no chat or contact address of its own; these are the details it does hold.
 */
@Composable
fun CustomerServiceScreen(navController: NavController) {
    // The Scaffold padding is applied before the 16 dp inset, so the content starts below the
    // title bar.
    Scaffold(
        topBar = { BackTitleBar("在线客服", navController) }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(R.drawable.ic_customer_services), contentDescription = null, modifier = Modifier.size(64.dp))
            Text("联系客服时，请告知以下信息")
            // Both ?. and ?: are needed because the user itself may be null: no current user gives
            // "用户编号：" with nothing after it.
            Text("用户编号：${UserManager.getCurrentUser()?.usercode ?: ""}")
            Text("店铺：${UserManager.getStoreName() ?: ""}")
            Text("店铺编号：${UserManager.getCurrentStorePermission()?.storecode ?: ""}")
            Text("手机号：${UserManager.getUserPhone() ?: ""}")
            Text("版本：${GlobalPrefs.getAppVersionName()}")
            // A new OfficeWebsiteNavigation is built on each recomposition and passed directly as
            // the onClick function.
            Button(onClick = OfficeWebsiteNavigation(navController), modifier = Modifier.fillMaxWidth()) {
                Text("访问官网")
            }
        }
    }
}
