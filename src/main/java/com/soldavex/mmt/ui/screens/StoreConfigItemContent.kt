/*
 * Renders a settings section of four on/off switches inside a lazy list item. The caller owns the
 * four Boolean states and passes them in. Each switch reads its state's value as `checked`, so the
 * item recomposes when that state changes. Each switch also gets a change handler built by a
 * setter function from that same state.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class StoreConfigItemContent(
    private val allowProdLib: MutableState<Boolean>,
    private val allowUpdateGoods: MutableState<Boolean>,
    private val hideNear:MutableState<Boolean>,
    private val allowCode128: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        StoreConfigSection("店铺功能配置") {
            StoreConfigToggleItem(
                title = "扫码范围仅限商品库",
                description = "扫码仅在商品库查询，可以避免手机识别异常的无效打码出现，扫码更加准确。但前提是您有一个维护良好的商品库，仅限旗舰版用户。",
                checked = allowProdLib.value,
                onCheckedChange = allowProdLibSetter(allowProdLib)
            )
            StoreConfigToggleItem(
                title = "允许修改录入的生产日期",
                description = "指可以修改录入的商品记录的生产日期，建议保持关闭",
                checked = allowUpdateGoods.value,
                onCheckedChange = allowUpdateGoodsSetter(allowUpdateGoods)
            )
            StoreConfigToggleItem(
                title = "取消临期日期",
                description = "取消临期日期的显示和通知",
                checked = hideNear.value,
                onCheckedChange = hideNearSetter(hideNear)
            )
            // Per its description, this allows barcodes longer than 13 digits, up to 20, applies
            // store-wide and only takes effect after a restart.
            StoreConfigToggleItem(
                title = "允许超过13位条码Code128",
                description = "允许扫描超过13为的条码，但最大长度为20。零售行业不建议打开此设置。注意：此项设置后，对全店适用，但需重启后生效。",
                checked = allowCode128.value,
                onCheckedChange = allowCode128Setter(allowCode128)
            )
        }
    }
}
