/*
 * Edits the product record for one barcode: a keyed effect loads the existing record into the
 * remembered holders, and the text fields write straight back into them. The shelf life is chosen
 * in a picker, and each choice is saved at once through updateProductPeriod. The bottom button
 * passes the name, spec, brand and maker holders, plus the loaded goods type, to
 * FillGoodsSubmitAction; the period is not among them. The goods type sits in a plain Ref rather
 * than a State, so assigning it never triggers recomposition.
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.ProductDetail
import com.soldavex.mmt.repository.GoodsRepository
import com.soldavex.mmt.ui.components.SelectorPeriod
import com.soldavex.mmt.utils.periodToDays
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 补全商品信息：为条码填写商品名称、保质期、规格、品牌和生产厂家。保存后让上一页（添加商品）
 * 重新加载，并返回。保质期单独保存，选定即生效。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FillGoodsScreen(navController: NavController, code: String) {
    // Built once per entry into composition and shared by the load, the period save and the submit
    // action, so all three use the same repository object.
    val repository = remember { GoodsRepository() }
    val coroutineScope = rememberCoroutineScope()
    // Handed to loadGoodsDetail and read by the save button, which stays disabled while it is
    // true.
    val isLoading = remember { mutableStateOf(false) }
    // Written by both the load and the submit action, and shown in red under the fields when
    // non-null, so whichever ran last decides the message.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Filled by the load and handed to the period update, which receives it along with the
    // displayed period text.
    val goodsDetail = remember { mutableStateOf<ProductDetail?>(null) }
    // The goods type is not edited here; the loaded one goes back with the other fields.
    val goodsType = remember { Ref.ObjectRef<String>().apply { element = "" } }
    // Start empty and stay empty until loadGoodsDetail fills them from the record.
    val name = remember { mutableStateOf("") }
    val period = remember { mutableStateOf("") }
    val spec = remember { mutableStateOf("") }
    val brand = remember { mutableStateOf("") }
    val maker = remember { mutableStateOf("") }
    // Only the period row's button sets this to true; the picker's dismiss callback sets it back
    // to false.
    val isShowPeriodPicker = remember { mutableStateOf(false) }

    // Keyed on the barcode, so a new code cancels any running load and starts a fresh one;
    // recompositions with the same code do not reload.
    LaunchedEffect(code) {
        loadGoodsDetail(repository, code, isLoading, errorMessage, goodsDetail, goodsType, name, period, spec, brand, maker)
    }

    // 保质期选择器
    if (isShowPeriodPicker.value) {
        // value must parse as an Int, because toInt throws on anything else. For example, value
        // "6" with unit "月" yields periodValue 6, and periodToDays(6, "月") is passed alongside the
        // raw 6 and unit. The callback does not hide the picker itself; the visibility state is
        // handed on to updateProductPeriod.
        SelectorPeriod(
            onPeriodSelected = { value: String, unit: String ->
                val periodValue = value.toInt()
                coroutineScope.launch {
                    // Runs in the screen's coroutine scope, so leaving the screen cancels a save
                    // that is still in progress.
                    updateProductPeriod(
                        repository, code, periodToDays(periodValue, unit), periodValue, unit,
                        goodsDetail, value, period, isShowPeriodPicker
                    )
                }
            },
            onDismiss = { isShowPeriodPicker.value = false }
        )
    }

    // The save button in the bottom bar stays fixed while the form column scrolls; the column pads
    // by paddingValues so neither bar covers it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("补全商品信息") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // Back only pops the stack without running the submit action, so unsaved
                        // text edits are dropped. A period already chosen has gone through
                        // updateProductPeriod.
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        },
        bottomBar = {
            Button(
                onClick = FillGoodsSubmitAction(
                    coroutineScope, repository, code, goodsType, name, spec, brand, maker,
                    navController, errorMessage
                ),
                modifier = Modifier.fillMaxWidth().padding(8.dp).height(48.dp),
                enabled = !isLoading.value,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50))
            ) {
                // FillGoodsSubmitAction is built afresh on every recomposition from the same
                // remembered holders, so it reads the values as they stand when tapped.
                Text("保存")
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Read-only; the barcode comes from the route argument and cannot be edited here.
            Text("条码：$code", fontSize = 14.sp, color = Color(0xFF666666))
            // Name is kept apart from the loop below, so its field always sits above the period
            // row.
            OutlinedTextField(
                value = name.value,
                onValueChange = NameInputHandler(name),
                modifier = Modifier.fillMaxWidth(),
                label = { Text("商品名称") },
                singleLine = true
            )
            // The period is shown as text, not as a field, because it changes only through the
            // picker.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("保质期", fontSize = 16.sp, color = Color.Black)
                // Shows period.value as written by the load or the period update; it is empty
                // until one of them sets it.
                Text(period.value, modifier = Modifier.padding(horizontal = 16.dp), fontSize = 16.sp)
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    onClick = OpenPeriodPickerAction(isShowPeriodPicker),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF9800))
                ) {
                    Text("修改保质期", color = Color.White, fontSize = 12.sp)
                }
            }
            // Each Triple pairs a state, its change handler and a label, and the list order sets
            // the on-screen order: spec, then brand, then maker.
            listOf(
                Triple(spec, SpecInputHandler(spec), "规格"),
                Triple(brand, BrandInputHandler(brand), "品牌"),
                Triple(maker, MakerInputHandler(maker), "生产厂家")
            ).forEach { (state, onValueChange, label) ->
                OutlinedTextField(
                    value = state.value,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(label) },
                    singleLine = true
                )
            }
            // Placed last so a load or save error appears below every field.
            errorMessage.value?.let { Text(it, color = Color.Red, fontSize = 12.sp) }
        }
    }
}
