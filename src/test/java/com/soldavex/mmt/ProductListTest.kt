package com.soldavex.mmt

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class ProductListTest : AppTest() {

    @Test
    fun loginEndsOnProductListShowingStoreGoods() {
        launch()
        logInOnScreen("13800000001", "owner123")
        waitForText("原味酸奶")
        compose.onNodeWithText("共13件").assertExists()
    }

    @Test
    fun storedLoginOpensProductList() {
        signIn()
        launch()
        waitForText("原味酸奶")
        compose.onNodeWithText("共13件").assertExists()
    }
}
