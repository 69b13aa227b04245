/*
 * Handles a picked recommendation: it puts the chosen name into the goods name field, runs
 * loadGoodsInfo with that name, then closes the recommendation list. loadGoodsInfo receives all
 * the detail states, so the result lands in the screen's fields and not here.
 */
package com.soldavex.mmt.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.soldavex.mmt.model.NoCodeProductDetail
import com.soldavex.mmt.repository.GoodsRepository

import kotlinx.coroutines.CoroutineScope

class RecommendLoad(private val goodsName: MutableState<String>, private val coroutineScope: CoroutineScope, private val goodsRepository: GoodsRepository, private val isLoading: MutableState<Boolean>, private val errorMessage: MutableState<String?>, private val goodsDetail: MutableState<NoCodeProductDetail?>, private val sellingPrice: MutableState<String>, private val costPrice: MutableState<String>, private val period: MutableState<String>, private val src: MutableState<String>, private val supplier: MutableState<String>, private val location: MutableState<String>, private val resourceId: MutableIntState, private val isShowRecommend: MutableState<Boolean>):
    (String) -> Unit {
        /**
         * The name is passed as the argument, not read back from goodsName. The list flag is
         * cleared as soon as loadGoodsInfo returns, without waiting on any work it starts in
         * coroutineScope.
         */
        override fun invoke(it: String) {
            // 1. 将商品名称填入输入框
            goodsName.value = it
            
            // 2. 执行搜索功能（复用loadGoodsInfo逻辑）
            loadGoodsInfo(coroutineScope, goodsRepository, isLoading, errorMessage, goodsDetail, sellingPrice, costPrice, period, src, supplier, location, resourceId, it)
            
            // 3. 关闭推荐列表
            isShowRecommend.value = false
        }
    }
