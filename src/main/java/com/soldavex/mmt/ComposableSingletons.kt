package com.soldavex.mmt

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.soldavex.mmt.ui.screens.TestScreen

/**
 * Each composable lambda is held once in this object, so every use gets the same instance instead
 * of a new one per call.
 */
internal object ComposableSingletons {
    /**
     * The lambdas of MainActivity.kt. Not named MainActivityKt: the Compose compiler gives that
     * file's own lambdas the JVM class ComposableSingletons$MainActivityKt.
     */
    object MainActivityLambdas {
        internal val appNavigation: @Composable () -> Unit = {
            AppNavigation()
        }

        /**
         * Fills the whole window with the theme background and draws the navigation host from
         * appNavigation inside it.
         */
        internal val appSurface: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = appNavigation
            )
        }

        /**
         * The text is the icon's content description, which accessibility services read out.
         */
        internal val storeTabIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Home, "店铺")
        }

        internal val profileTabIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Person, "个人中心")
        }

        // Navigation destination content; the back stack entry is not used
        internal val testScreen: @Composable (NavBackStackEntry) -> Unit = {
            TestScreen()
        }
    }
}
