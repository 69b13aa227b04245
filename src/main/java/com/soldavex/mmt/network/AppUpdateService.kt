package com.soldavex.mmt.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import com.soldavex.mmt.utils.GlobalPrefs
import com.squareup.moshi.Json
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * 应用版本信息（/api/app/checkUpdate 的 data）
 */
data class AppVersionInfo(
    @Json(name = "versionCode") val versionCode: Int,
    @Json(name = "versionName") val versionName: String,
    @Json(name = "updateContent") val updateContent: String = "",
    @Json(name = "downloadUrl") val downloadUrl: String,
    @Json(name = "forceUpdate") val forceUpdate: Boolean = false
)

data class AppCheckUpdateResponse(
    @Json(name = "error_code") val errorCode: String,
    @Json(name = "msg") val msg: String,
    @Json(name = "data") val data: AppVersionInfo? = null
)

/**
 * 应用更新服务：检查新版本、下载并安装 APK
 */
class AppUpdateService {

    companion object {
        val instance: AppUpdateService by lazy { AppUpdateService() }
    }

    private val api = ApiService.getInstance()

    /**
     * Asks the server for the newest version of this app. Returns it only when it is newer than
     * the installed one; null means no update (or the check failed).
     */
    suspend fun checkForUpdates(): AppVersionInfo? = withContext(Dispatchers.IO) {
        val current = GlobalPrefs.getAppVersionCode()
        api.client.postForm(
            api.moshi, ApiConfig.APP_CHECK_UPDATE_PATH, AppCheckUpdateResponse::class.java,
            "appcode" to ApiConfig.APP_CODE, "versionCode" to current
        ).getOrNull()?.takeIf { it.errorCode == "200" }?.data?.takeIf { it.versionCode > current }
    }

    /**
     * Downloads the APK into the app's download folder; null when the download fails.
     */
    suspend fun downloadApk(context: Context, url: String): File? = withContext(Dispatchers.IO) {
        try {
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
            val file = File(dir, "update.apk")
            api.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return@withContext null
                file.outputStream().use { body.byteStream().copyTo(it) }
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Hands the APK to the system installer through the app's FileProvider.
     */
    fun installApk(activity: Activity, file: File) {
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
