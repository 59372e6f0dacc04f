package unnamed

import com.lorsaza.gphone.ap.main.CoreApp
import kotlinx.coroutines.delay

/**
 * Waits five seconds, then logs a latest-heart-beat duration from this process's created-time
 * record.
 */
suspend fun runHeartBeat(app: CoreApp) {
    delay(5_000)
    DiagnosticLog.logDuration(app, "latest heart beat", AppUsageTracker.getCreatedTimeArr(app, DeviceState.getProcessName(app)))
}
