/*
 * Callback for typed text: it copies each new value into both goodsName and inputGoodsName and
 * shows the recommendation list.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableState

class RecommendPick(private val goodsName: MutableState<String>,
                    private val inputGoodsName: MutableState<String>,
                    private val isShowRecommend: MutableState<Boolean>): (String) -> Unit {

    override fun invoke(it: String) {
        // 同步输入的商品名称并显示推荐列表
        goodsName.value = it;
        inputGoodsName.value = it
        // Set on every change, including when the text becomes empty.
        isShowRecommend.value = true;
    }
}
