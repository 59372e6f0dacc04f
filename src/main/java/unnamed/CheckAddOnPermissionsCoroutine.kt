/*
 * Asks the add-on through a provider call whether its permissions are granted. If they are not
 * granted, the add-on is absent, or the call fails, it opens the add-on's permission screen. It
 * then reports requesting=true to the callback on the main thread.
 */
package unnamed

import android.content.Intent
import com.lorsaza.gphone.ap.main.CoreApp

suspend fun CoreApp.checkAddOnPermissions(callback: EnableCallback) { // check if add-on is installed & permissions are granted
        val ctx = this

        var granted = false

        if (FrozenAppReporter.isAddonInstalled()) {
            val uri =
                IpcUtil.getIpcUri("com.lorsaza.gphone.aprofile.addon.BtSettings")
            val result =
                ColorUtils2.callProvider(ctx, uri, "ArePermissionsGranted", null, IpcUtil.buildPackageBundle())
            // The ":rs" flag marks a successful call, and only then is "state" read.
            if (result.getBoolean(":rs", false)) {
                granted = result.getBoolean("state", false)
            } else {
                DiagnosticLog.logWarn(ctx, "ArePermissionsGranted:(add-on) failed to get()")
            }
        }

        var requesting = false
        if (!granted) {
            try {
                val it = Intent("com.lorsaza.gphone.aprofile.addon.BtSettings.CheckPermissions")
                it.setPackage("com.lorsaza.gphone.aprofile.addon.BtSettings")
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ctx.startActivity(it)
            } catch (e: Exception) {
                // ignore the exception here
            }
            // requesting is set even when starting the activity threw.
            requesting = true
        }

        permissionResult(callback, requesting)
    }
