/*
 * Runs a callback as a suspending step after waiting `delay` ms when positive; cancellation is
 * swallowed, other exceptions are logged, and release runs in every case.
 */
package unnamed

import kotlin.Unit

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

suspend fun callInMainThreadCoroutine(delay: Long, callback: ApiCallback): Unit
{
    try {
        if (delay > 0) {
            delay(delay)
        }
        callback.call()
    } catch (ignore : CancellationException) {
        // cancelled: nothing to report
    } catch (e: Exception) {
        Job.logError(e)
    } finally {
        callback.release()
    }
}
