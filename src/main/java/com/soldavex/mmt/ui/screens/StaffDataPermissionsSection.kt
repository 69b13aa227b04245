/*
 * Builds a composable lambda for a lazy list item that puts four StoreConfigToggleItem rows inside
 * one titled StoreConfigSection. The rows appear in the order of the calls. The caller owns the
 * four MutableState flags. Each row reads its flag's current value and gets back a lambda that
 * assigns the new value to that same flag.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// List item holding the toggles that restrict what staff may do with entered goods records
internal fun staffDataPermissionsSection(
    allowDeleteGoods: MutableState<Boolean>,
    hideCost: MutableState<Boolean>,
    noOffShelf: MutableState<Boolean>,
    noSoldOut: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    StoreConfigSection("\u5458\u5de5\u6570\u636e\u76f8\u5173\u6743\u9650\u63a7\u5236") {
        // Each row takes a heading string, a description string, the current value and a
        // write-back lambda. Reading .value during composition lets Compose recompose the row when
        // allowDeleteGoods changes.
        StoreConfigToggleItem(
            "\u5141\u8bb8\u5458\u5de5\u5220\u9664\u6570\u636e",
            "\u5458\u5de5\u53ef\u4ee5\u5220\u9664\u5f55\u5165\u7684\u5546\u54c1\u8bb0\u5f55\uff0c\u901a\u5e38\u5f55\u5165\u9519\u8bef\u65f6\u9700\u8981\u5220\u9664\u3002\u82e5\u62c5\u5fc3\u5458\u5de5\u4e71\u5220\u9664\uff0c\u53ef\u4ee5\u5173\u95ed\u6b64\u9009\u9879",
            allowDeleteGoods.value,
            { allowDeleteGoods.value = it }
        )
        // Unlike the Setter helpers, this row writes hideCost through an inline lambda, so any
        // toggle value goes straight into the caller's state.
        StoreConfigToggleItem(
            "\u7981\u6b62\u5458\u5de5\u67e5\u770b\u6210\u672c",
            "\u5f55\u5165\u5546\u54c1\u3001\u67e5\u770b\u5546\u54c1\u65f6\uff0c\u5bf9\u5458\u5de5\u9690\u85cf\u5546\u54c1\u6210\u672c\u4ef7\uff0c\u53ea\u6709\u7ba1\u7406\u5458\u3001\u5e97\u4e3b\u624d\u80fd\u770b\u5230\u6210\u672c\u4ef7",
            hideCost.value,
            { hideCost.value = it }
        )
        // Bound to noOffShelf.
        StoreConfigToggleItem(
            "\u7981\u6b62\u5458\u5de5\u64cd\u4f5c\u4e0b\u67b6",
            "\u5bf9\u4e8e\u5f55\u5165\u7684\u5546\u54c1\u8bb0\u5f55\uff0c\u7981\u6b62\u5458\u5de5\u64cd\u4f5c\u4e0b\u67b6\u529f\u80fd\uff0c\u5e97\u957f\u65e0\u6b64\u9650\u5236",
            noOffShelf.value,
            { noOffShelf.value = it }
        )
        // The last row binds noSoldOut.
        StoreConfigToggleItem(
            "\u7981\u6b62\u5458\u5de5\u64cd\u4f5c\u552e\u5b8c",
            "\u5bf9\u4e8e\u5f55\u5165\u7684\u5546\u54c1\u8bb0\u5f55\uff0c\u7981\u6b62\u5458\u5de5\u64cd\u4f5c\u552e\u5b8c\u529f\u80fd\uff0c\u5e97\u957f\u65e0\u6b64\u9650\u5236",
            noSoldOut.value,
            { noSoldOut.value = it }
        )
    }
}
