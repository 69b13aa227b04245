package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.R
import com.soldavex.mmt.utils.MyConfigPrefs

/**
 * 全局配置-个人：界面与扫码偏好（MyConfigPrefs），以及退出登录
 *
 * Each switch starts from its stored value when the screen opens; the items store every change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(navController: NavController) {
    val showAddToDesktop = remember { mutableStateOf(MyConfigPrefs.showAddToDesktop) }
    val showPartialHelp = remember { mutableStateOf(MyConfigPrefs.showPartialHelp) }
    val showVideoEntry = remember { mutableStateOf(MyConfigPrefs.showVideoEntry) }
    val enableManualScan = remember { mutableStateOf(MyConfigPrefs.enableManualScan) }
    val enableBackgroundScan = remember { mutableStateOf(MyConfigPrefs.isActiveStandbyScan) }
    val enableVoicePrompt = remember { mutableStateOf(MyConfigPrefs.enableVoicePrompt) }
    val enableVibration = remember { mutableStateOf(MyConfigPrefs.enableVibration) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = settingsScreenTitle,
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = settingsScreenBackIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.main_color))
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(Color(0xFFF5F5F5)).padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { GeneralSettingsItem(showAddToDesktop, showPartialHelp, showVideoEntry) }
            item { ScanSettingsItem(enableManualScan, enableBackgroundScan, enableVoicePrompt, enableVibration) }
            item { LogoutButtonItem(navController) }
        }
    }
}

/** A titled white card holding a group of settings. */
@Composable
internal fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            content()
        }
    }
}

/** One setting: title and subtitle, with its switch at the end. */
@Composable
internal fun SettingsToggleItem(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, fontSize = 14.sp)
            Text(subtitle, fontSize = 12.sp, color = Color.Gray)
        }
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Label of the logout button. */
internal fun logoutButtonContent(): @Composable RowScope.() -> Unit = { Text("退出登录", color = Color.Black) }
