package com.soldavex.mmt

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

/**
 * The app's start here: MainActivity under Robolectric against the backend replacement, as a user
 * without a stored login meets it. `mvn -B test -Dtest=AppStart` runs it and prints the screen it
 * opens on, the login screen; its name keeps it out of the test suite.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        launch()
        waitForText("微信登录")
        println(compose.onRoot().printToString())
    }
}
