/*
 * Records a usage heartbeat after a startup delay of 5 seconds in the main process or 10 seconds
 * elsewhere. It then writes the current time under "ac" while holding the tracker's lock.
 */
package unnamed

import android.os.SystemClock
import kotlinx.coroutines.delay

internal suspend fun BaseApp.backgroundHeartbeat() {
        fun heartbeat() { // synchronized
            AppUsageTracker.AppTrackerHolder.INSTANCE.run {
                synchronized(this) {
                    // Nothing is recorded until prefs has been set.
                    if (null == prefs) {
                        return
                    }
                    // The scheduler is created and its check task posted only once, and later
                    // heartbeats reuse it.
                    if (null == scheduler) {
                        val helper = AppUsageTracker.HeartbeatScheduler()
                        ApiCallbacks.post(helper.checkTask)
                        scheduler = helper
                    }

                    val cur = System.currentTimeMillis()
                    val edit = prefs!!.Editor()
                    edit.putLong(cur, "ac")
                    // commit right away during the first 3 minutes after boot
                    if (SystemClock.elapsedRealtime() < 180000L) {
                        // After the first three minutes, the write goes through the daily count
                        // update instead.
                        edit.commit(true)
                    } else {
                        AppUsageTracker.updateDailyCount(prefs!!, edit, cur, true)
                    }
                }
            }
        }

        if (isMainProcess) {
            delay(5000L)
        } else {
            delay(10000L)
            // Only non-main processes write this duration log entry before the heartbeat.
            DiagnosticLog.logDuration(this, "bg latest heart beat",
                AppUsageTracker.getCreatedTimeArr(this, DeviceState.getProcessName(this))
            )
        }
        heartbeat()
    }
