/*
 * Schedules a periodic Wi-Fi scan worker under a unique work name. It skips scheduling when the
 * existing unique work already records a fifteen-minute "inv" interval in its tagged data.
 * Otherwise it enqueues a new request carrying that interval and logs the result.
 */
package unnamed

import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.lorsaza.gphone.ap.job.ScanWifiApsPeriodicWorker
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.base.work.WorkerNameFormatter
import com.lorsaza.gphone.base.work.WorkManagerHelper
import org.json.JSONObject
import java.util.concurrent.TimeUnit

suspend fun scheduleWifiScanWork(workMgr: WorkManagerImpl, app: CoreApp) {
    val uniqueWatWorkInfo = WorkManagerHelper.findUniqueWorkInfo(workMgr, "ScanWifiApsPeriodicWorker")
    if (uniqueWatWorkInfo != null) {
        // The scheduling data is stored as JSON in a tag prefixed with ":ind:"
        val dataJson = uniqueWatWorkInfo.tags.find { s -> s.startsWith(":ind:") }
        val dataJob = dataJson?.let {
            try {
                // substring(5) drops the five-character ":ind:" prefix. Unparseable JSON becomes
                // an empty object, whose missing "inv" reads as 0 and so forces rescheduling.
                JSONObject(it.substring(5))
            } catch (thr: Throwable) {
                JSONObject()
            }
        } ?: JSONObject()

        // Only an exact 900000 ms match counts as already scheduled; any other stored interval, or
        // none, leads to a fresh enqueue.
        if (dataJob.optLong("inv", 0) == 15 * 60 * 1000L) {
            // Already scheduled
            DiagnosticLog.logInfo(app, "ScanWifiApsPeriodicWorker schedule work ignored as a request has been scheduled!")
            return
        }
    }

    val period = 15 * 60 * 1000L
    // The same "inv" value goes into both the input data and a tag, so the next call can read it
    // back.
    val data = workDataOf("inv" to period)
    val newWatConstraints = Constraints.Builder().build()
    val newWat = PeriodicWorkRequest.Builder(ScanWifiApsPeriodicWorker::class.java, period, TimeUnit.MILLISECONDS)
        .addTag("ScanWifiApsPeriodicWorker")
        .addTag(WorkerNameFormatter.dataToJson(data))
        .setInputData(data)
        .setConstraints(newWatConstraints)
        .build()
    WorkManagerHelper.enqueueUniquePeriodicWork(workMgr, "ScanWifiApsPeriodicWorker", newWat)
    // With period 900000 ms, 900000 / 1000 / 60 gives 15 for the log text.
    DiagnosticLog.logInfo(app, "ScanWifiApsPeriodicWorker scheduled(${period / 1000 / 60}m)")
}
