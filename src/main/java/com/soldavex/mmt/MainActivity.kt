/*
 * Hosts the app's Compose UI and runs an in-app update flow beside it. onCreate initialises both
 * preference stores, then sets content that calls checkForUpdates two seconds after first
 * composition. A non-null result is stored in updateInfo and raises showUpdateDialog. Confirming
 * the dialog runs downloadAndInstallUpdate, which may detour through the storage permission
 * launcher and re-enter itself once permission is granted. The dialog reads the Compose-backed
 * state fields, so each write to them from these methods recomposes it, while AppNavigation wraps
 * the navigation graph in a Scaffold with a two-tab bottom bar.
 */
package com.soldavex.mmt

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.soldavex.mmt.network.AppUpdateService
import com.soldavex.mmt.network.AppVersionInfo
import com.soldavex.mmt.ui.components.UpdateDialog
import com.soldavex.mmt.ui.theme.MMTTheme
import com.soldavex.mmt.utils.GlobalPrefs
import com.soldavex.mmt.utils.MyConfigPrefs
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. On grant it restarts the download with whatever
     * updateInfo holds at that moment; if updateInfo is null, nothing happens.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // 权限已授予，可以继续下载
            updateInfo?.let { info ->
                lifecycleScope.launch {
                    downloadAndInstallUpdate(info)
                }
            }
        } else {
            Toast.makeText(this, "需要存储权限才能下载更新", Toast.LENGTH_LONG).show()
        }
    }

    // 状态变量
    private var showUpdateDialog by mutableStateOf(false)
    private var updateInfo: AppVersionInfo? by mutableStateOf(null)
    private var isDownloading by mutableStateOf(false)
    private var downloadProgress by mutableFloatStateOf(0f)
    /**
     * Plain field, not Compose state, so assigning it triggers no recomposition; it is set only
     * after a successful download.
     */
    private var downloadedApkFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Both inits run before setContent because checkForUpdates, launched from the content,
        // reads GlobalPrefs.
        GlobalPrefs.init(this)
        MyConfigPrefs.init(this)
        window.statusBarColor = ContextCompat.getColor(this, R.color.main_color)
        setContent {
            val scope = rememberCoroutineScope()

            // 检查更新
            LaunchedEffect(Unit) {
                // 延迟2秒检查更新，避免阻塞启动
                delay(2000)
                checkForUpdates()
            }
             // The null check is what makes updateInfo!! below hold, and the dialog stays hidden
             // until checkForUpdates has produced a version.
             if (showUpdateDialog && updateInfo != null) {
                // 显示更新对话框
                 UpdateDialog(
                     versionInfo = updateInfo!!,
                     onDismiss = { showUpdateDialog = false },
                     onConfirm = {
                         // 通过组合的协程作用域启动协程
                         scope.launch {
                             // updateInfo is read at click time rather than captured when
                             // composed, so the latest value is used.
                             downloadAndInstallUpdate(updateInfo!!)
                         }
                     },
                     isDownloading = isDownloading,
                     downloadProgress = downloadProgress
                 )
            }
            MMTTheme {
                Application()
            }
        }


    }

    // ==================== 版本检查和更新功能 ====================

    /**
     * 检查应用更新
     */
    private fun checkForUpdates() {

        Log.d("MainActivity", "checkForUpdates检查版本。。。")
        // 检查是否距离上次检查已经超过24小时
        val currentTime = System.currentTimeMillis()
        val lastCheckTime = GlobalPrefs.lastUpdateCheckTime
        // One day is 86,400,000 ms; a last check at time T skips every call until T + 86,400,000.
        // A clock set backwards gives a negative difference and also skips.
        if (currentTime - lastCheckTime < TimeUnit.DAYS.toMillis(1)) {
            // 距离上次检查不到24小时，直接跳过
            Log.d("MainActivity", "checkForUpdates检查版本, 距离上次检查不到24小时，直接跳过")

            return
        }

        lifecycleScope.launch{
            try {
                val versionInfo = AppUpdateService.instance.checkForUpdates()
                if (versionInfo != null) {
                     // The timestamp is saved only when a version is returned, so a null result or
                     // an exception keeps the old time and the next launch checks again.
                     GlobalPrefs.lastUpdateCheckTime = currentTime
                        withContext(Dispatchers.Main) {
                            updateInfo = versionInfo
                            showUpdateDialog = true
                        }
                }
            } catch (e: Exception) {
                Log.e("MainActivity","检查更新失败", e)
            }
        }
    }

    private suspend fun downloadAndInstallUpdate(versionInfo: AppVersionInfo) {
        // 检查存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            withContext(Dispatchers.Main) {
                // Returns without downloading; the launcher callback resumes the flow if the user
                // grants.
                requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            return
        }

        try {
            withContext(Dispatchers.Main) {
                isDownloading = true
                downloadProgress = 0f
            }

            // 模拟下载进度更新
            val progressJob = lifecycleScope.launch {
                for (progress in 1..100) {
                    delay(50)
                    withContext(Dispatchers.Main) {
                        downloadProgress = progress / 100f
                    }
                }
            }

            val downloadResult = AppUpdateService.instance.downloadApk(this, versionInfo.downloadUrl)
            progressJob.cancel()

            withContext(Dispatchers.Main) {
                isDownloading = false
                // Forced to 1 whether the ticking had stopped early or the result is null.
                downloadProgress = 1f

                if (downloadResult != null) {
                    downloadedApkFile = downloadResult
                    // 直接安装APK
                    AppUpdateService.instance.installApk(this@MainActivity, downloadResult)
                    // The dialog closes only on success; on a null result it stays open with
                    // isDownloading false, so the user can confirm again.
                    showUpdateDialog = false
                } else {
                    Toast.makeText(this@MainActivity, "下载更新失败，请稍后重试", Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "下载安装更新失败", e)
            withContext(Dispatchers.Main) {
                isDownloading = false
                Toast.makeText(this@MainActivity, "更新失败: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

}

/**
 * 应用根界面：铺满窗口的 Surface，内含导航
 */
@Composable
fun Application() {
    ComposableSingletons.MainActivityLambdas.appSurface()
}

/**
 * 导航宿主：从 "start" 开始的导航图（AppNavGraphBuilder），以及店铺、个人中心两个底部导航项。
 * The bottom bar shows on those two screens only, and hides while the product list is in batch
 * mode.
 */
@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    // remember keeps one MutableState across recompositions; it is handed to AppNavGraphBuilder,
    // so any write to it from the graph recomposes the bottom bar condition.
    val isBatchMode = remember { mutableStateOf(false) }
    // Null before the back stack has an entry; neither null nor "start" matches a tab route, so
    // the bar is hidden on the start screen.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // Each Triple is a route, a label string resource and an icon; the route must equal a graph
    // destination route for selection and visibility to match.
    val tabs = listOf(
        Triple("product_list", R.string.store, ComposableSingletons.MainActivityLambdas.storeTabIcon),
        Triple("profile", R.string.personal_center, ComposableSingletons.MainActivityLambdas.profileTabIcon)
    )
    Scaffold(
        bottomBar = {
            if (!isBatchMode.value && tabs.any { it.first == currentRoute }) {
                NavigationBar {
                    tabs.forEach { (route, label, icon) ->
                        NavigationBarItem(
                            selected = currentRoute == route,
                            onClick = {
                                navController.navigate(route) {
                                    // A tab switch pops back to product_list and saves the popped
                                    // screens' state. launchSingleTop avoids stacking a second
                                    // copy of the tab, and restoreState brings back what was saved
                                    // for it. For example, tapping the store tab from profile pops
                                    // profile and reuses the existing product_list.
                                    popUpTo("product_list") { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = icon,
                            label = { Text(stringResource(label)) }
                        )
                    }
                }
            }
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = "start",
            modifier = Modifier.padding(padding),
            builder = AppNavGraphBuilder(navController, isBatchMode)
        )
    }
}
