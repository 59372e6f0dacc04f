/*
 * Waits the given delay when positive, runs the callback's start, logs any exception other than
 * cancellation, and always calls complete afterwards, even when cancelled.
 */
package unnamed

import kotlin.Unit

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

suspend fun callInMainThreadCoroutine(delay: Long, callback: ApiCallbacks.ApiCallback): Unit
{
    try {
        if (delay > 0) {
            delay(delay)
        }
        callback.start()
    } catch (ignore : CancellationException) {
        // cancelled: nothing to report
    } catch (e: Exception) {
        BaseApp.AppAccess.logError(e.message, e)
    } finally {
        callback.complete()
    }
}
