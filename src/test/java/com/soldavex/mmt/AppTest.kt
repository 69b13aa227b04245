package com.soldavex.mmt

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.soldavex.mmt.repository.AuthRepository
import com.soldavex.mmt.utils.GlobalPrefs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend

/**
 * Runs the app against the backend replacement, started in-process on a free port and named by
 * the system property mmt.server. The update check counts as done today unless a test clears it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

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
        backend.stop()
        System.clearProperty("mmt.server")
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Stores a login as the app does after a password login. */
    fun signIn(phone: String = "13800000001", password: String = "owner123") {
        check(runBlocking { AuthRepository.getInstance().loginWithMobile(phone, password) })
    }

    fun waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 10_000) {
        compose.waitUntil(timeoutMillis) {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
