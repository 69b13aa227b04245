/*
 * Builds the rows of the VIP add-store purchase list as a LazyListScope function, so an instance
 * can be handed directly to a LazyColumn as its content. It emits four items in a fixed order: two
 * prebuilt items, the store-count and pricing item, and the agreement row. All mutable state comes
 * from the caller as MutableState holders, so reads here and in storeCountItem follow the caller's
 * state, and any writes reach the caller too.
 */
package com.soldavex.mmt.ui.screens.buy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.soldavex.mmt.repository.VipRepository
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope

internal class VipAddStoreLazyContent(
    private val storeCount: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
    private val errorMessage: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val vipRepository: VipRepository,
    private val selectedUsers: MutableState<Int>,
    private val selectedYears: MutableState<Int>,
    private val isExportEnabled: MutableState<Boolean>,
    private val payableTotal: MutableState<Float>,
    private val originalTotal: MutableState<Float>,
    private val discount: MutableState<Float>,
    private val userOptions: List<Int>,
    private val agreed: MutableState<Boolean>,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
    /**
     * Runs each time the list's content is built; the parameter is the receiving LazyListScope
     * despite its name.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item(content = vipAddStoreFirstItem)
        LazyColumn.item(content = vipAddStoreSecondItem)
        LazyColumn.item {
            // Every pricing-related holder is forwarded unchanged, so the caller and this item
            // share the same state objects rather than copies of their values.
            storeCountItem(
                storeCount = storeCount,
                coroutineScope = coroutineScope,
                errorMessage = errorMessage,
                isLoading = isLoading,
                vipRepository = vipRepository,
                selectedUsers = selectedUsers,
                selectedYears = selectedYears,
                isExportEnabled = isExportEnabled,
                payableTotal = payableTotal,
                originalTotal = originalTotal,
                discount = discount,
                userOptions = userOptions
            )
        }
        LazyColumn.item {
            kotlin.run {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = agreed.value,
                        onCheckedChange = remember(agreed) { { checked: Boolean -> agreed.value = checked } }
                    )
                    Text(text = "我已同意", fontSize = 14.sp)
                    Spacer(modifier = Modifier.width(6.dp))
                    // URLEncoder percent-encodes the address as UTF-8, so characters such as ':'
                    // and '/' become escapes instead of staying raw in the string given to
                    // privacyPolicyClick.
                    val userProtocolUrl = URLEncoder.encode(
                        "https://app.example:19080/pages/gqkx_a/privacy_policy.html",
                        StandardCharsets.UTF_8.name()
                    )
                    Text(
                        text = "《用户服务协议》",
                        modifier = Modifier.clickable(onClick = privacyPolicyClick(navController, userProtocolUrl)),
                        color = Color(0xFF2196F3),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // Sits in the same item below the agreement row, leaving 100dp of blank space at the
            // end of the list.
            Spacer(Modifier.height(100.dp))
        }
    }
}
