/*
 * Covers startup and login: the login screen without a stored login, a refused password, token
 * renewal and the update dialog.
 */
package com.soldavex.mmt

import androidx.compose.ui.test.onNodeWithText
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
        logInOnScreen("13800000001", "wrong")
        waitForText("密码错误")
        // A failed login must leave both the token and the fresh token unset.
        assertNull(GlobalPrefs.getToken())
        assertNull(GlobalPrefs.freshToken)
    }

    @Test
    fun expiredTokenIsRenewedWithFreshTokenAndRetried() {
        signIn()
        val expired = GlobalPrefs.getToken()!!
        backend.expireToken(expired)
        // isValidToken must succeed with the expired token by renewing it; the new token still
        // belongs to user U1001 on the backend.
        assertTrue(runBlocking { AuthRepository.getInstance().isValidToken() })
        val renewed = GlobalPrefs.getToken()!!
        assertNotEquals(expired, renewed)
        assertEquals("U1001", backend.userOfToken(renewed)!!["uid"])
    }

    @Test
    fun updateDialogOffersNewerVersion() {
        // Setting the last check time to zero makes the update check due at this launch.
        GlobalPrefs.lastUpdateCheckTime = 0
        launch()
        waitForText("发现新版本 1.1.0")
        compose.onNodeWithText("立即更新").assertExists()
    }
}
