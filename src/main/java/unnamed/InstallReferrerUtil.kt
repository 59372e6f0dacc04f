package unnamed

import android.content.Context
import androidx.collection.MutableScatterMap
import androidx.core.content.pm.PackageInfoCompat
import com.android.installreferrer.api.InstallReferrerClient
import java.net.URLDecoder
import kotlinx.coroutines.withContext

object InstallReferrerUtil {
    val DEFAULT_SCOPE = IoDispatchers.INSTANCE

    fun reportInstallReferrer(
        referrerClickTime: Long,
        installBeginTime: Long,
        context: Context,
        referrer: String?,
        installVersion: String?
    ) {
        var referrer = referrer ?: ""
        if (referrer.isNotEmpty()) {
            // A referrer that fails to decode aborts the whole report, so nothing is stored.
            referrer = runCatching { URLDecoder.decode(referrer, "UTF-8") }.getOrNull()
                ?: return
        }
        // Without package info no report is written, so the next check finds no stored report and
        // runs again.
        val packageInfo =
            PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), context.packageName, PackageHelper.PACKAGE_FLAGS)
                ?: return
        val lastUpdateTime = packageInfo.lastUpdateTime
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
        val prefs = getPrefs(context)
        prefs.Editor().apply {
            putObject(referrer, "r")
            putLong(referrerClickTime, "rc")
            putLong(installBeginTime, "ib")
            putObject(installVersion, "iv")
            putLong(lastUpdateTime, "au")
            putLong(versionCode, "av")
            // Writing "u" is what later marks a stored report as present.
            putLong(System.currentTimeMillis(), "u")
            commit()
        }
    }

    @JvmStatic
    fun getPrefs(context: Context): JsonPrefs {
        return ContextCache.getOrCreate(context, "jpref", "_install_referrer")
    }

    suspend fun reportIfChanged(context: Context) {
        var changed = true
        val prefs = withContext(CoroutineContexts.ioContext) { getPrefs(context) }
        // A stored report is still current when the installed package has not been updated since.
        if (prefs.hasKey("u")) {
            val packageInfo =
                PackageHelper.getPackageInfo(PackageHelper.getPackageManager(context), context.packageName, PackageHelper.PACKAGE_FLAGS)
            if (packageInfo != null) {
                val lastUpdateTime = packageInfo.lastUpdateTime
                val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
                // A missing key reads as 0, so a package whose stored values differ from its
                // current ones triggers a new report.
                if (lastUpdateTime == prefs.getLong(0L, "au") && versionCode == prefs.getLong(0L, "av")) {
                    changed = false
                }
            }
        }
        if (changed) {
            // Failures while connecting are swallowed; the stored report is left as it was.
            runCatching {
                val client = InstallReferrerClient.newBuilder(context).build()
                client.startConnection(ReferrerConnectionCloser(client))
            }
        }
    }

    @JvmStatic
    fun getReferrerParams(context: Context): Map<String, String>? {
        val prefs = getPrefs(context)
        val referrer = prefs.getString("r", null)
        if (referrer.isNullOrEmpty()) return null
        val parts = referrer.split("&")
        val params = MutableScatterMap<String, String>(parts.size)
        for (part in parts) {
            val pair = part.split("=")
            // Pieces without exactly one "=" are skipped, so "a=b=c" or "flag" is lost; a repeated
            // key keeps its last value.
            if (pair.size == 2) params[pair[0]] = pair[1]
        }
        return params.asMap()
    }
}
