/*
 * Shows a store-switching screen whose centre area follows the view model's UI state: a spinner
 * while loading, an error message with a retry button, or otherwise the store list. The screen
 * remembers two state holders, the switching flag and the countdown seconds. It passes them, with
 * its coroutine scope and repository, to StoreListLazyBuilder for the list content. switchStore
 * sets the flag, calls the repository, saves a "200" response to GlobalPrefs, reloads data and
 * counts down from 3 to 0 before clearing the flag. While the flag is set, the bottom button shows
 * the countdown and ignores taps.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.soldavex.mmt.R
import com.soldavex.mmt.repository.StoreRepository
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *  文件：StoreListScreen
 *  描述：门店列表页面
 */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreListScreen(
    navController: NavController = rememberNavController(),
    viewModel: StoreListViewModel = viewModel()) {

    // Collected as State, so every new UI state from the view model recomposes the branches below.
    val uiState = viewModel.uiState.collectAsState()
    // 获取当前协程作用域
    val coroutineScope = rememberCoroutineScope()

    // 获取 StoreRepository 单例
    val storeRepository = remember { StoreRepository.getInstance() }

    // 状态：是否正在门店切换中
    val isSwitching = remember { mutableStateOf(false) }

    // 状态：切换中时的倒计时秒数（默认3秒）
    val switchCountdown = remember { mutableStateOf(3) }

    // The bottom bar reads the same isSwitching and switchCountdown holders that switchStore
    // writes, so the button label updates live during a switch.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text("切换门店", style = MaterialTheme.typography.titleLarge)
                },
                navigationIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_navigate_before_24),
                        tint = Color.White,
                        contentDescription = "返回",
                        modifier = Modifier
                            .clickable { navController.popBackStack() }
                            .padding(8.dp)
                            .size(24.dp)
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        bottomBar = {
            // 使用 Card 包裹 Button 以设置颜色和内边距
            Card(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            ) {
                // The button stays enabled while switching; taps are filtered in onClick instead,
                // so the countdown text keeps the normal enabled colours.
                Button(
                    onClick = {
                        if (isSwitching.value) {
                            // Blocks leaving the screen until the switch coroutine clears the
                            // flag.
                            return@Button
                        }
                        navController.popBackStack()
                    },
                    modifier = Modifier.padding(8.dp),
                    enabled = true, // 可根据需要设置按钮的启用状态
                    colors = ButtonDefaults.buttonColors()
                ) {
                    // The label shows the seconds left, for example 3, then 2, 1 and 0, at
                    // one-second steps.
                    if (isSwitching.value) {
                        // 显示切换进度和倒计时
                        Text(
                            text = "门店切换中，请稍等片刻...(${switchCountdown.value}秒)",
                            color = Color.White
                        )
                    } else {
                        // With no switch running, the button just pops back; the store choice
                        // itself is made from the list.
                        Text(
                            text = "确认",
                            color = Color.White
                        )
                    }
                }
            }
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {

            // The branches are checked in order, so a loading state wins even if an older error
            // message is still set.
            when {
                // The spinner fills the whole content box and is centred, replacing the list
                // entirely.
                uiState.value.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner uses the primary colour, matching the top bar and bottom
                        // card.
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }

                // This branch is reached only when not loading and an error message is present.
                uiState.value.errorMessage != null -> {
                    // The message is read into a local here and shown in the column below.
                    val errorMessage = uiState.value.errorMessage
                    // The error text and retry button are centred both ways in the padded content
                    // area.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A fixed red heading is shown above the view model's own message.
                        Text(
                            text = "加载失败",
                            color = Color.Red,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // The non-null assertion depends on the null check in this branch's
                        // condition.
                        Text(
                            text = errorMessage!!,
                            modifier = Modifier.padding(top = 8.dp),
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                        // Retry asks the view model to reload the list; the spinner then appears
                        // while isLoading is set.
                        Button(
                            onClick = {
                                viewModel.loadStoreList()
                            },
                            modifier = Modifier.padding(top = 16.dp)
                        ) {
                            // The retry label is plain text inside the button.
                            Text("重试")
                        }
                    }
                }

                else -> {
                    // 每个门店卡片：选择、切换门店，以及员工和会员入口
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = StoreListLazyBuilder(
                            uiState, navController, viewModel, coroutineScope, storeRepository, isSwitching, switchCountdown
                        )
                    )
                }
            }
        }
    }
}

/**
 * 切换门店：成功后保存门店信息、重新加载数据，并显示3秒倒计时
 */
internal fun switchStore(
    coroutineScope: CoroutineScope,
    storeRepository: StoreRepository,
    isSwitching: MutableState<Boolean>,
    switchCountdown: MutableState<Int>,
    storeId: String
) {
    // A second tap during a switch is ignored, so only one switch request runs at a time.
    if (isSwitching.value) return
    // 门店切换加载条相关
    isSwitching.value = true
    // The countdown is reset to 3 before the request starts, so the label shows 3 seconds while
    // the network call is running.
    switchCountdown.value = 3
    // The work runs in the screen's remembered scope, so it is cancelled if the screen leaves
    // composition.
    coroutineScope.launch {
        // Any exception thrown by the repository calls or the prefs writes is caught below.
        try {
            // 调用 switchStore 接口
            val result = storeRepository.switchStore(storeId)
            // onSuccess is inline, so the suspending delay calls inside it run in this coroutine.
            result.onSuccess { resp ->
                if (resp.errorCode == "200") {
                    // Only a response whose errorCode is the string "200" is saved; other codes
                    // fall through with nothing stored.
                    GlobalPrefs.saveSwitchStore(resp)
                    // The chosen id is stored directly, not taken from the response.
                    GlobalPrefs.storeID = storeId
                    // saveSwitchStore keeps the stored name, which the profile shows.
                    resp.storePermission?.let { GlobalPrefs.storeName = it.storename }
                    // Reloading runs before the countdown, so the countdown only starts after the
                    // reload call returns.
                    storeRepository.reload4in1()
                    // 启动倒计时（每秒减少1秒，直到消失）
                    repeat(3) { i ->
                        delay(1000) // 延迟1秒
                        // Worked values: i = 0 gives 2, i = 1 gives 1, and i = 2 gives 0, about
                        // three seconds in total.
                        switchCountdown.value = 3 - i - 1
                    }
                    // Clears the flag once the countdown reaches 0, which restores the "确认" label.
                    isSwitching.value = false
                }
            }
            // For a failed result or a code other than "200", this clears the flag without running
            // a countdown.
            isSwitching.value = false
        } catch (e: Exception) {
            // The error is only printed; nothing about it is shown in the UI.
            e.printStackTrace()
            // The flag is cleared so the bottom button becomes usable again after an exception.
            isSwitching.value = false
        }
    }
}

/**
 * The preview uses the default navigation controller and view model parameters.
 */
@Preview(showBackground = true)
@Composable
fun StoreListScreenPreview() {
    // Called with no arguments, the screen relies on rememberNavController and viewModel to supply
    // its dependencies.
    StoreListScreen()
}
