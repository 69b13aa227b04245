/*
 * Shows the signed-in user's VIP order list with three exclusive states (spinner, error with
 * retry, list of cards) and an invoice-application dialog drawn over it. OrderListScreen owns
 * every piece of UI state as remembered MutableState objects and hands those objects to the plain
 * helpers loadList, openInvoiceDialog and confirmInvoice. The helpers write to them from
 * coroutines in the composition's scope, which triggers recomposition. Data flows from
 * VipRepository through loadList into orders, and from the dialog fields through confirmInvoice
 * back to the repository, which then reloads the list. openInvoiceDialog must run before
 * confirmInvoice, because confirmInvoice reads the selected order with !!.
 */
package com.soldavex.mmt.ui.screens.buy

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.soldavex.mmt.model.VipOrderItem
import com.soldavex.mmt.repository.VipRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderListScreen(controller: NavController = rememberNavController()) {
    // Each state is created once per composition by remember. The helpers below receive the
    // MutableState holders themselves rather than their values, so their writes reach this screen.
    val orders = remember { mutableStateOf(emptyList<VipOrderItem>()) }
    val showInvoiceDialog = remember { mutableStateOf(false) }
    // Holds the order the dialog is applying for. It is null until a card's apply link calls
    // openInvoiceDialog, and it is not cleared when the dialog closes.
    val invoiceOrder = remember { mutableStateOf(null as VipOrderItem?) }
    val companyName = remember { mutableStateOf("") }
    val taxNumber = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    // Together, isLoading and errorMessage pick the Scaffold body. Loading is checked first, so an
    // error set while isLoading is still true stays hidden until loading ends.
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf(null as String?) }
    val repository = VipRepository.getInstance()
    // Coroutines launched here are cancelled when OrderListScreen leaves the composition, which
    // also stops any in-flight fetch or invoice request.
    val coroutineScope = rememberCoroutineScope()

    // The Unit key makes this run once on entering composition, not on each recomposition.
    // loadList only launches into coroutineScope and returns without waiting.
    LaunchedEffect(Unit) { loadList(coroutineScope, repository, isLoading, orders, errorMessage) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { topBarTitle() },
                navigationIcon = { OrderListNavigationIcon(controller)() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = Color.White,
                ),
            )
        },
    ) { paddingValues ->
        if (isLoading.value) {
            // Loading branch: a centred spinner replaces the whole content area, including any
            // list already loaded.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator(color = Color(0xFF2196F3)) }
        } else if (errorMessage.value != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Reading a State property does not smart-cast to non-null, so the elvis
                    // supplies a String; the fallback appears only if the value is null at this
                    // read.
                    Text(text = errorMessage.value ?: "未知错误", color = Color.Red, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Retry runs the same loadList as the first load. That clears errorMessage and
                    // sets isLoading, so the view switches to the spinner.
                    Button(onClick = { loadList(coroutineScope, repository, isLoading, orders, errorMessage) }) {
                        retryButtonLabel()
                    }
                }
            }
        } else {
            // Shown when neither loading nor errored. If orders is empty, this renders an empty
            // column with no placeholder text.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each card's apply callback captures its own order, so tapping any card's link
                // opens the dialog for that card's VipOrderItem.
                items(orders.value) { order ->
                    OrderCard(
                        item = order,
                        onApplyInvoice = {
                            openInvoiceDialog(invoiceOrder, companyName, taxNumber, email, showInvoiceDialog, order)
                        },
                        onShowInvoice = {},
                    )
                }
            }
        }
    }

    // The dialog sits outside the Scaffold content and overlays whichever body is showing. It is
    // controlled only by showInvoiceDialog.
    if (showInvoiceDialog.value) {
        // Dismissing or cancelling only hides the dialog. The typed fields and invoiceOrder stay
        // as they were until openInvoiceDialog resets them.
        AlertDialog(
            onDismissRequest = { showInvoiceDialog.value = false },
            confirmButton = {
                Button(
                    onClick = {
                        confirmInvoice(
                            coroutineScope,
                            showInvoiceDialog,
                            repository,
                            invoiceOrder,
                            companyName,
                            taxNumber,
                            email,
                            isLoading,
                            orders,
                            errorMessage,
                        )
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                ) { confirmButtonLabel() }
            },
            dismissButton = {
                Button(onClick = { showInvoiceDialog.value = false }) { dismissButtonLabel() }
            },
            title = { dialogTitle() },
            text = {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // Each field writes straight into its state. confirmInvoice reads those states
                    // at submit time, so no separate form object exists.
                    OutlinedTextField(
                        value = companyName.value,
                        onValueChange = { companyName.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { companyNamePlaceholder() },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = Color.Gray.copy(alpha = 0.6f),
                        ),
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    OutlinedTextField(
                        value = taxNumber.value,
                        onValueChange = { taxNumber.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { taxNumberPlaceholder() },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = Color.Gray.copy(alpha = 0.6f),
                        ),
                    )
                    Divider(modifier = Modifier.padding(vertical = 8.dp))
                    OutlinedTextField(
                        value = email.value,
                        onValueChange = { email.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { emailPlaceholder() },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = Color.Gray.copy(alpha = 0.6f),
                        ),
                    )
                }
            },
        )
    }
}

/**
 * Fetches the order list and updates three states. While running, isLoading is true and
 * errorMessage is null. On success it sets orders. On a non-"200" errorCode or a failure it sets
 * errorMessage. Every path ends with isLoading false.
 */
private fun loadList(
    scope: CoroutineScope,
    repository: VipRepository,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    orders: androidx.compose.runtime.MutableState<List<VipOrderItem>>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
) {
    scope.launch {
        isLoading.value = true
        errorMessage.value = null
        // getMyOrderList returns a Result. onSuccess hands back the same Result, so
        // exceptionOrNull then yields null on success and skips the failure block.
        repository.getMyOrderList()
            .onSuccess { response ->
                if (response.errorCode == "200") {
                    // The list is replaced only when data is non-empty. For example, a successful
                    // reply with zero orders after an earlier reply of three leaves those three on
                    // screen.
                    response.data.takeIf { it.isNotEmpty() }?.let { orders.value = it }
                    isLoading.value = false
                } else {
                    // Any errorCode other than the exact string "200" counts as a server error,
                    // and the server's msg is shown.
                    errorMessage.value = response.msg
                    isLoading.value = false
                }
            }
            .exceptionOrNull()
            ?.let {
                // Any thrown failure shows the same fixed message regardless of its cause.
                errorMessage.value = "网络异常"
                isLoading.value = false
            }
    }
}

/**
 * Prepares the dialog for one order. It records the order, blanks all three fields so text from an
 * earlier application does not carry over, and then opens the dialog last.
 */
private fun openInvoiceDialog(
    invoiceOrder: androidx.compose.runtime.MutableState<VipOrderItem?>,
    companyName: androidx.compose.runtime.MutableState<String>,
    taxNumber: androidx.compose.runtime.MutableState<String>,
    email: androidx.compose.runtime.MutableState<String>,
    showInvoiceDialog: androidx.compose.runtime.MutableState<Boolean>,
    item: VipOrderItem,
) {
    invoiceOrder.value = item
    companyName.value = ""
    taxNumber.value = ""
    email.value = ""
    showInvoiceDialog.value = true
}

/**
 * Submits the three field values for the selected order through repository.applyInvoice. With
 * errorCode "200" it reloads the list and closes the dialog. A failure sets errorMessage and
 * closes the dialog. Any other errorCode leaves the dialog open with the entered values.
 */
private fun confirmInvoice(
    scope: CoroutineScope,
    showInvoiceDialog: androidx.compose.runtime.MutableState<Boolean>,
    repository: VipRepository,
    invoiceOrder: androidx.compose.runtime.MutableState<VipOrderItem?>,
    companyName: androidx.compose.runtime.MutableState<String>,
    taxNumber: androidx.compose.runtime.MutableState<String>,
    email: androidx.compose.runtime.MutableState<String>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    orders: androidx.compose.runtime.MutableState<List<VipOrderItem>>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
) {
    showInvoiceDialog.value = true
    scope.launch {
        // invoiceOrder.value!! requires openInvoiceDialog to have run first. The dialog can only
        // open through that path, so the value is set whenever submit is reachable.
        repository.applyInvoice(
            invoiceOrder.value!!.orderId,
            companyName.value,
            taxNumber.value,
            email.value,
        ).onSuccess { response ->
            if (response.errorCode == "200") {
                // The reload launches its own coroutine, so the dialog closes right away while the
                // refreshed list, with updated invoice status, arrives later.
                loadList(scope, repository, isLoading, orders, errorMessage)
                showInvoiceDialog.value = false
            }
        }
            .exceptionOrNull()
            ?.let {
                // isLoading is not true here, so the non-null errorMessage switches the body to
                // the error view with its retry button.
                errorMessage.value = "网络异常"
                showInvoiceDialog.value = false
            }
    }
}

/**
 * Renders one order. The link at the bottom chooses between the two callbacks based on
 * invoiceStatus, and the screen passes an empty lambda for onShowInvoice.
 */
@Composable
private fun OrderCard(item: VipOrderItem, onApplyInvoice: () -> Unit, onShowInvoice: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
            ) {
                // weight(1f) gives the title all width left after the price group, which pushes
                // the price to the right edge.
                Text(
                    text = item.title,
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Row(verticalAlignment = Alignment.Bottom) {
                    // The amount comes from payMoney's toString, followed by a smaller currency
                    // sign. Bottom alignment and 2.dp of bottom padding line the sign up with the
                    // larger digits.
                    Text(
                        text = item.payMoney.toString(),
                        color = Color(0xFFFF9800),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.size(2.dp))
                    Text(
                        text = "¥",
                        color = Color(0xFFFF9800),
                        fontSize = 12.sp,
                        modifier = Modifier.padding(bottom = 2.dp),
                    )
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            // payTime takes the remaining width on the left; content sits at its natural width on
            // the right.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(
                    text = item.payTime,
                    modifier = Modifier.weight(1f),
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
                Text(
                    text = item.content,
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Divider()
            Spacer(modifier = Modifier.height(6.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The text comes from invoiceStatusText, but the colour depends on invoiceStatus.
                // Only an exact match with "已开票" gets the primary colour; every other value is
                // grey.
                Text(
                    text = item.invoiceStatusText,
                    modifier = Modifier.weight(1f),
                    color = if (item.invoiceStatus == "已开票") MaterialTheme.colorScheme.primary else Color.Gray,
                    fontSize = 12.sp,
                )
                // The label and the click action use the same test. An empty invoiceStatus gives
                // the apply label and onApplyInvoice; any other value gives the view label and
                // onShowInvoice.
                Text(
                    text = if (item.invoiceStatus == "") "申请开票" else "查看开票信息",
                    modifier = Modifier
                        .clickable {
                            if (item.invoiceStatus == "") onApplyInvoice() else onShowInvoice()
                        }
                        .padding(start = 8.dp),
                    color = Color(0xFF2196F3),
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

/**
 * Uses the default rememberNavController parameter, so the preview needs no navigation host.
 */
@Preview(showBackground = true)
@Composable
fun PreviewOrderListScreen() {
    OrderListScreen()
}

/**
 * The fixed screen strings live in small composables so the layout code above stays free of
 * literals.
 */
@Composable
private fun topBarTitle() {
    Text(text = "我的订单", fontSize = 18.sp, fontWeight = FontWeight.Medium)
}

@Composable
private fun retryButtonLabel() {
    Text("重试")
}

@Composable
private fun confirmButtonLabel() {
    Text("提交")
}

@Composable
private fun dismissButtonLabel() {
    Text("取消")
}

@Composable
private fun dialogTitle() {
    Text("申请开票")
}

@Composable
private fun companyNamePlaceholder() {
    Text("发票抬头（公司名称）")
}

@Composable
private fun taxNumberPlaceholder() {
    Text("纳税人识别号")
}

@Composable
private fun emailPlaceholder() {
    Text("接收发票的邮箱")
}
