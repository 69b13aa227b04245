/*
 * Builds a settings screen where the user switches individual barcode symbologies on or off for
 * scanning. On first composition it reads five flags from a PDScanTypeManager and copies them into
 * local Compose state. Each switch callback then writes the new value to that local state and to
 * the matching manager property, in that order, so the two stay in step. SettingItem draws one
 * labelled switch row and holds no state of its own. The preview composes the whole screen with a
 * navigation controller created for it.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScanSettingsScreen(navController: NavController) {
    val context = LocalContext.current
    // remember with no keys keeps this single manager instance across recompositions, so every
    // toggle below writes to the same object that supplied the initial values.
    val pdScanTypeManager = remember { PDScanTypeManager(context) }

    // 状态变量
    var ean13State by remember { mutableStateOf(pdScanTypeManager.isEAN_13) }
    // Each flag is read from the manager only when this state is first created; a change made to
    // the manager elsewhere while the screen stays composed will not show here until the
    // composable leaves and re-enters composition.
    var ean8State by remember { mutableStateOf(pdScanTypeManager.isEAN_8) }
    var upcAState by remember { mutableStateOf(pdScanTypeManager.isUPC_A) }
    var qrCodeState by remember { mutableStateOf(pdScanTypeManager.isQR_CODE) }
    var code128State by remember { mutableStateOf(pdScanTypeManager.isCODE_128) }

    // The Scaffold's paddingValues are applied before verticalScroll, so scrolling content starts
    // below the top bar instead of sliding under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("扫码设置") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // The back arrow's only action is the popBackStack call above, which
                        // returns to whatever destination is below this one on the back stack.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "返回",
                            tint = Color.Black
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 商品标准条码标题
            Text(
                text = "常用商品标准条码",
                modifier = Modifier
                    .padding(bottom = 16.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            
            // EAN_13
            SettingItem(
                title = "EAN_13（13位标准商品条码）",
                checked = ean13State,
                onCheckedChange = {
                    ean13State = it
                    pdScanTypeManager.isEAN_13 = it
                }
            )
            
            // Spacing follows one pattern: 8dp separates rows inside a group, and 24dp comes
            // before each new group heading, as at 126, 148 and 170.
            Spacer(modifier = Modifier.height(8.dp))
            
            // ENA_8
            SettingItem(
                title = "ENA_8（8位商品条码）",
                checked = ean8State,
                onCheckedChange = {
                    ean8State = it
                    pdScanTypeManager.isEAN_8 = it
                }
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // UPC_A
            SettingItem(
                title = "UPC_A（12位北美商品条码）",
                checked = upcAState,
                onCheckedChange = {
                    upcAState = it
                    pdScanTypeManager.isUPC_A = it
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 二维码标题
            Text(
                text = "二维码",
                modifier = Modifier
                    .padding(bottom = 16.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            
            // QR_CODE
            SettingItem(
                title = "QR_CODE",
                checked = qrCodeState,
                onCheckedChange = {
                    qrCodeState = it
                    pdScanTypeManager.isQR_CODE = it
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 其他条码标题
            Text(
                text = "其他条码",
                modifier = Modifier
                    .padding(bottom = 16.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            
            // CODE_128
            SettingItem(
                title = "CODE_128（用途最广的条码之一）",
                checked = code128State,
                onCheckedChange = {
                    code128State = it
                    pdScanTypeManager.isCODE_128 = it
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 说明文本
            Text(
                text = "说明：",
                modifier = Modifier
                    .padding(bottom = 8.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            
            // The help text is fixed. It covers only the three product codes and advises turning
            // on the 12-digit and 8-digit codes only when needed and then off again. It does not
            // change with the current switch states.
            Text(
                text = "1.EAN_13：13位条形码，常见包装商品条码用得最多；\n" +
                        "2.ENA_8：8位条形码，较少直接商品在用；\n" +
                        "3.UPC_A：12位条形码，部分商品在用；\n" +
                        "【条码建议】：手机扫码时13位的条码，当有缺陷时12位或8位条码，才开启，并且用完后关闭，可以减少条码误读的概率",
                color = Color.Gray,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}

@Composable
fun SettingItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // SpaceBetween, together with the weighted label, pushes the switch to the right edge of each
    // row; CenterVertically keeps it level with labels that wrap onto two lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the switch does not use, so a long title such
        // as the CODE_128 one wraps instead of pushing the switch off screen.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 14.sp
        )
        
        // The switch is controlled: it shows only the checked value passed in. If a caller's
        // onCheckedChange did not update the state that feeds checked, the switch would jump back
        // after each tap. When on, the track is the green 0xFF4CAF50; when off, it is gray.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFF4CAF50),
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = Color.Gray
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewScanSettings() {
    // rememberNavController creates a controller with no other destinations, so in the preview the
    // back button has nothing to return to, and the screen still builds its own PDScanTypeManager
    // from the preview's context.
    ScanSettingsScreen(navController = androidx.navigation.compose.rememberNavController())
}
