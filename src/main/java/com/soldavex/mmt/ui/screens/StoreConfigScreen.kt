package com.soldavex.mmt.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.BaseResponse
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.utils.GlobalPrefs

/**
 * 店铺配置：店铺功能和员工数据权限的开关
 *
 * The switches start from the stored StorePermission. Each change is saved on the server at once
 * through StoreRepository's setter and then into the stored permission; a refused change puts the
 * switch back and shows the server's message. hideNear has no server call and is kept locally.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreConfigScreen(navController: NavController) {
    val permission = remember { GlobalPrefs.storePermission }
    val storeRepository = remember { StoreRepository.getInstance() }
    val allowProdLib = remember { mutableStateOf(permission?.allowProdLib == 1) }
    val allowUpdateGoods = remember { mutableStateOf(permission?.allowUpdateGoods == 1) }
    val hideNear = remember { mutableStateOf(permission?.hideNear == 1) }
    val allowCode128 = remember { mutableStateOf(permission?.allowCode128 == 1) }
    val allowDeleteGoods = remember { mutableStateOf(permission?.allowDeleteGoods == 1) }
    val hideCost = remember { mutableStateOf(permission?.hideCost == 1) }
    val noOffShelf = remember { mutableStateOf(permission?.noOffShelf == 1) }
    val noSoldOut = remember { mutableStateOf(permission?.noSoldOut == 1) }

    SaveOnChange(allowProdLib, "allowProdLib", storeRepository::setOnlyScanLib)
    SaveOnChange(allowUpdateGoods, "allowUpdateGoods", storeRepository::setUpdateGoods)
    SaveOnChange(hideNear, "hideNear", null)
    SaveOnChange(allowCode128, "allowCode128", storeRepository::setCode128)
    SaveOnChange(allowDeleteGoods, "allowDeleteGoods", storeRepository::setDeleteGoods)
    SaveOnChange(hideCost, "hideCost", storeRepository::setHideCost)
    SaveOnChange(noOffShelf, "noOffShelf", storeRepository::setNoActionOffShelf)
    SaveOnChange(noSoldOut, "noSoldOut", storeRepository::setNoActionSoldOut)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("店铺配置", color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
            item { with(StoreConfigItemContent(allowProdLib, allowUpdateGoods, hideNear, allowCode128)) { invoke() } }
            item(content = staffDataPermissionsSection(allowDeleteGoods, hideCost, noOffShelf, noSoldOut))
        }
    }
}

/**
 * Saves [state] whenever it changes: through [save] on the server, then as [field] of the stored
 * StorePermission. A refusal restores the last saved value, which is not saved again.
 */
@Composable
private fun SaveOnChange(state: MutableState<Boolean>, field: String, save: (suspend (Int) -> Result<BaseResponse>)?) {
    val context = LocalContext.current
    LaunchedEffect(state) {
        var saved = state.value
        snapshotFlow { state.value }.collect { checked ->
            if (checked == saved) return@collect
            val value = if (checked) 1 else 0
            val result = save?.invoke(value)
            val response = result?.getOrNull()
            if (result == null || response?.errorCode == "200") {
                saved = checked
                GlobalPrefs.updateStorePermissionField(field, value)
            } else {
                state.value = saved
                Toast.makeText(context, response?.msg ?: result.exceptionOrNull()?.message ?: "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/** 一组开关，带标题 */
@Composable
internal fun StoreConfigSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        Card(modifier = Modifier.fillMaxWidth()) { Column(content = content) }
    }
}

/** 一个开关：标题、说明，整行可点 */
@Composable
internal fun StoreConfigToggleItem(title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, onValueChange = onCheckedChange, role = Role.Switch)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(description, fontSize = 12.sp, color = Color.Gray)
        }
        Switch(checked = checked, onCheckedChange = null)
    }
}
