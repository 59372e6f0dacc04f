package unnamed

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkManagerImpl
import com.lorsaza.gphone.ap.job.GetCurLocationPeriodicWorker
import com.lorsaza.gphone.ap.main.CoreApp
import com.lorsaza.gphone.base.work.WorkManagerHelper
import com.lorsaza.gphone.base.work.WorkerNameFormatter
import java.util.concurrent.TimeUnit
import org.json.JSONObject

suspend fun schedulePeriodicWorkAction(manager: WorkManagerImpl, appCtx: CoreApp) {
    val name = "GetCurLocationPeriodicWorker"
    val workInfo = WorkManagerHelper.findUniqueWorkInfo(manager, name)

    if (workInfo != null) {
        var curInfo = JSONObject()
        try {
            // The current interval is read from a tag that begins with ":ind:"; the 5-character
            // prefix is cut off and the rest is parsed as JSON.
            curInfo = workInfo.tags
                .firstOrNull { it.startsWith(":ind:") }
                ?.substring(5)
                ?.let { JSONObject(it) }
                ?: JSONObject()
        } catch (_: Throwable) {
        }
        // Already scheduled with the same interval.
        if (curInfo.optLong("inv", 0) == 900000L) {
            return
        }
    }

    val input = Data.Builder()
        .putLong("inv", 900000L)
        .build()
    val constraints = Constraints.Builder()
        .build()
    val workReq = PeriodicWorkRequest.Builder(
        GetCurLocationPeriodicWorker::class.java,
        900000L,
        TimeUnit.MILLISECONDS,
    )
        .addTag("GetCurLocationPeriodicWorker")
        .addTag(WorkerNameFormatter.dataToJson(input))
        .setInputData(input)
        .setConstraints(constraints)
        .build()
    // The new request replaces or keeps the existing unique work according to the enqueuer's
    // policy.
    WorkManagerHelper.enqueueUniquePeriodicWork(
        manager,
        name,
        workReq,
    )
}
