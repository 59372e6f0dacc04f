package unnamed

import android.app.usage.UsageStatsManager
import com.lorsaza.gphone.ap.main.CoreApp
import kotlinx.coroutines.delay

suspend fun monitorTopApp() {
    if (!UsageStatsHelper.TopAppTracker.active) {
        return
    }

    val app = CoreApp.InstanceHolder.getInstance()
    val usm = app.getSystemService(UsageStatsManager::class.java)
    var time = System.currentTimeMillis()
    // Widen the searched period until some usage data is found
    var data = UsageStatsHelper.findMostUsedApp(app, usm, time - 60000L, time)
    if (data == null) {
        data = UsageStatsHelper.findMostUsedApp(app, usm, time - 86400000L, time)
        if (data == null) {
            data = UsageStatsHelper.findMostUsedApp(app, usm, time - 2592000000L, time)
        }
    }

    // When updateTopApp returns false, the current package is broadcast explicitly so listeners
    // get an initial value.
    if (!UsageStatsHelper.TopAppTracker.updateTopApp(data)) {
        UsageStatsHelper.TopAppTracker.sendTopAppChanged(UsageStatsHelper.TopAppTracker.currentPackage)
    }
    if (!UsageStatsHelper.TopAppTracker.active) {
        return
    }
    delay(500L)

    while (true) {
        val startTime = time
        time = System.currentTimeMillis()
        // Each poll queries from the previous poll's time to 20 s past now, so no events between
        // polls are missed.
        UsageStatsHelper.TopAppTracker.updateTopApp(UsageStatsHelper.findMostUsedApp(app, usm, startTime, time + 20000L))

        // active is rechecked after every query, so the loop stops within one 500 ms cycle of
        // deactivation.
        if (!UsageStatsHelper.TopAppTracker.active) {
            return
        }
        delay(500L)
    }
}
