package com.soldavex.mmt

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soldavex.mmt.repository.AuthRepository
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import kotlin.coroutines.CoroutineContext

/**
 * Runs the app against the backend replacement, started in-process on a free port and named by
 * the system property mmt.server. The update check counts as done today unless a test clears it.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = MainThread())

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    lateinit var backend: Backend
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        backend = Backend().start()
        System.setProperty("mmt.server", backend.origin)
        GlobalPrefs.init(context)
        GlobalPrefs.lastUpdateCheckTime = System.currentTimeMillis()
    }

    @After
    fun stopBackend() {
        scenarios.forEach { it.close() }
        backend.stop()
        System.clearProperty("mmt.server")
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    /** Stores a login as the app does after a password login. */
    fun signIn(phone: String = "13800000001", password: String = "owner123") {
        check(runBlocking { AuthRepository.getInstance().loginWithMobile(phone, password) })
    }

    /** Fills in the login screen, agrees to the policies and taps 登录. */
    fun logInOnScreen(phone: String, password: String) {
        waitForText("微信登录")
        compose.onNodeWithText("手机号").performTextReplacement(phone)
        compose.onNodeWithText("密码").performTextReplacement(password)
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("登录").performClick()
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
    }
}

/**
 * Effects are dispatched to the main thread, as in the app. The rule's own dispatcher resumes a
 * coroutine on the thread where its suspension ended, so a navigation after a network call ran
 * on an IO thread. Delays run in real time.
 */
private class MainThread : CoroutineDispatcher() {
    private val main = Handler(Looper.getMainLooper())
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        main.post(block)
    }
}
