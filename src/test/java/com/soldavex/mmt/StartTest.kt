package com.soldavex.mmt

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.soldavex.mmt.repository.AuthRepository
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun withoutStoredLoginTheAppOpensLogin() {
        launch()
        waitForText("微信登录")
        compose.onNodeWithText("登录").assertExists()
    }

    @Test
    fun wrongPasswordShowsServerMessageAndStoresNothing() {
        launch()
        waitForText("微信登录")
        compose.onNodeWithText("手机号").performTextReplacement("13800000001")
        compose.onNodeWithText("密码").performTextReplacement("wrong")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("登录").performClick()
        waitForText("密码错误")
        assertNull(GlobalPrefs.getToken())
        assertNull(GlobalPrefs.freshToken)
    }

    @Test
    fun expiredTokenIsRenewedWithFreshTokenAndRetried() {
        signIn()
        val expired = GlobalPrefs.getToken()!!
        backend.expireToken(expired)
        assertTrue(runBlocking { AuthRepository.getInstance().isValidToken() })
        val renewed = GlobalPrefs.getToken()!!
        assertNotEquals(expired, renewed)
        assertEquals("U1001", backend.userOfToken(renewed)!!["uid"])
    }

    @Test
    fun updateDialogOffersNewerVersion() {
        GlobalPrefs.lastUpdateCheckTime = 0
        launch()
        waitForText("发现新版本 1.1.0")
        compose.onNodeWithText("立即更新").assertExists()
    }
}
