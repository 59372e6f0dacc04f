/*
 * Keeps a per-JsonFileStore count of running jobs behind the countLock mutex. Callers pair acquire
 * before a job with release after it, and awaitAllDone polls that count until it reaches zero or a
 * timeout passes. Entries are removed at zero, so the map holds only files with active jobs.
 */
package unnamed

import android.os.SystemClock
import androidx.collection.MutableObjectIntMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.CoroutineContexts.ioContext

/*
Count the number of jobs running per file.
 */
object JobCounter : CoroutineScope {
    private val mutex = Mutex()
    override val coroutineContext : CoroutineContext
        get() {
            return IoDispatchers.defaultDispatcher.value as CoroutineContext
        }

    private val dispatcher = ioContext

    // file <-> running job count
    private val countLock = Mutex()
    private val jobCounts = MutableObjectIntMap<JsonFileStore>()
    private val id = AtomicInteger(0)

    /**
     * Returns the count after the increment; the first acquire for a file returns 1.
     */
    suspend fun acquire(file: JsonFileStore): Int {
        countLock.withLock {
            var were = jobCounts.getOrDefault(file, 0)
            were += 1
            jobCounts[file] = were
            return were
        }
    }

    // Returns how many jobs are running after the release
    suspend fun release(file: JsonFileStore): Int {
        countLock.withLock {
            var were = jobCounts.getOrDefault(file, 0)
            // Releasing a file with no count leaves the map unchanged and returns 0, so extra
            // releases never make a count negative.
            if (were > 0) {
                were -= 1
                if (0 == were) {
                    jobCounts.remove(file)
                } else {
                    jobCounts[file] = were
                }
            }

            return were
        }
    }

    suspend fun awaitAllDone(file: JsonFileStore) {
        var cnt = getJobCount(file)
        if (cnt <= 0) {
            return
        }

        // Waits at most 1500 ms on a fast device and 30000 ms otherwise, checking every 10 ms.
        val timeout : Long = if (DeviceState.isFastDevice()) (1.5 * 1000).toLong() else 30 * 1000
        val timePoint = SystemClock.elapsedRealtime() + timeout
        cnt = getJobCount(file)
        while (cnt > 0) {
            delay(10)
            // delay can be cancelled
            if (SystemClock.elapsedRealtime() < timePoint) {
                cnt = getJobCount(file)
            } else {
                // On timeout the failure is reported and the function returns normally, so the
                // caller goes on while jobs may still be running.
                BaseApp.AppAccess.reportException(
                    "wait too long for all jobs done for file []",
                    TimeoutException("wait too long for all jobs done for file []")
                )
                return
            }
        }
    }

    suspend fun getJobCount(file: JsonFileStore): Int {
        countLock.withLock {
            // Read under the same lock as the updates, so it sees a finished acquire or release.
            return jobCounts.getOrDefault(file, 0)
        }
    }


}
