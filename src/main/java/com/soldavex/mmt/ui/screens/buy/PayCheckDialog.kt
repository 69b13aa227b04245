/*
 * Carries a WeChat payment from the order to the server's confirmation. payForOrder starts the
 * payment and, after a fixed wait, stores the trade number in a state the calling screen owns.
 * PayScreenBody reads that state together with isLoading and then swaps its spinner for
 * PayCheckDialog, which queries the server. isLoading and outTradeNo are shared between the three:
 * the caller sets isLoading before ordering, and the dialog appears only while both are set.
 */
package com.soldavex.mmt.ui.screens.buy

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.model.VipPayOrderResponse
import com.soldavex.mmt.repository.VipRepository
import com.soldavex.mmt.ui.screens.LoginNavOptions
import com.soldavex.mmt.utils.WeChatPayHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付确认弹窗：微信返回后由用户确认，向服务端查询订单 [tradNo] 的支付结果（checkPayment）。
 * Only the server's answer counts: a payment it confirms shows "支付成功" and, as after a
 * downgrade, returns to login so the store's new plan is loaded again. Any other answer keeps the
 * dialog open with the server's message. [onDismiss] closes it without checking.
 */
@Composable
fun PayCheckDialog(navController: NavController, tradNo: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Disables the confirm button while a query runs, so repeated taps cannot start overlapping
    // checks.
    var checking by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("支付确认") },
        text = {
            Text(message ?: "请在微信完成支付后，点击【已完成支付】查询支付结果", color = if (message == null) Color.Unspecified else Color.Red)
        },
        confirmButton = {
            TextButton(enabled = !checking, onClick = {
                checking = true
                scope.launch {
                    VipRepository.getInstance().checkPayment(tradNo)
                        .onSuccess {
                            // The code is compared as a string; any other value counts as not paid
                            // and shows the server's message.
                            if (it.errorCode == "200") {
                                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                                onDismiss()
                                navController.navigate("login", LoginNavOptions)
                            } else {
                                message = it.msg
                            }
                        }
                        .onFailure { message = "接口请求失败" }
                    // Runs after either outcome, so a refused or failed check re-enables the
                    // button for another try.
                    checking = false
                }
            }) { Text("已完成支付") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}

/**
 * 下单的结果：成功则调起微信支付（微信的结果由 [onPayResult] 提示），5 秒后记下交易单号，由
 * PayCheckDialog 向服务端确认；下单被拒或请求失败则结束加载并提示。
 */
internal suspend fun payForOrder(
    order: Result<VipPayOrderResponse>,
    weChatPayHelper: WeChatPayHelper,
    context: Context,
    isLoading: MutableState<Boolean>,
    outTradeNo: MutableState<String>,
    onPayResult: (Boolean, String?) -> Unit
) {
    // onSuccess and onFailure are inline, which is what lets the suspending delay run inside the
    // success lambda.
    order
        .onSuccess {
            if (it.errorCode == "200") {
                // isLoading stays true on this path, so the page keeps showing its spinner until
                // the trade number below is stored.
                weChatPayHelper.pay(
                    prepayId = it.data.PrepayId,
                    nonceStr = it.data.NonceStr,
                    timeStamp = it.data.TimeStamp,
                    sign = it.data.PaySign,
                    callback = onPayResult
                )
                // Waits 5000 ms before the trade number is stored and the confirmation dialog
                // appears; if the coroutine's scope is cancelled during the wait, the number is
                // never stored.
                delay(5000)
                outTradeNo.value = it.outTradeNo
            } else {
                // Clearing isLoading while the trade number is still empty returns the page to its
                // content.
                isLoading.value = false
                Toast.makeText(context, "订单生成失败: ${it.msg}", Toast.LENGTH_SHORT).show()
            }
        }
        .onFailure {
            isLoading.value = false
            Toast.makeText(context, "操作失败：${it.message}", Toast.LENGTH_SHORT).show()
        }
}

/**
 * 购买页的主体：加载中显示进度，已下单时改为支付确认弹窗（关闭即清除两者）；出错时显示消息与
 * 重试；否则显示 [content]。
 */
@Composable
internal fun PayScreenBody(
    navController: NavController,
    isLoading: MutableState<Boolean>,
    outTradeNo: MutableState<String>,
    errorMessage: String?,
    onRetry: () -> Unit,
    content: @Composable () -> Unit
) {
    // Branch order matters: the dialog case also has isLoading true, so it must be tested before
    // the plain spinner. An error only shows when nothing is loading.
    when {
        isLoading.value && outTradeNo.value.isNotEmpty() ->
            PayCheckDialog(navController, outTradeNo.value, VipForMenuScreenResetPayState(isLoading, outTradeNo))
        isLoading.value -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color(0xFF2196F3))
        }
        errorMessage != null -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(errorMessage, color = Color.Red, fontSize = 16.sp)
                Spacer(modifier = Modifier.height(16.dp))
                // Retry only calls onRetry; the caller decides what is reloaded.
                Button(onClick = onRetry) { Text("重试") }
            }
        }
        else -> content()
    }
}
