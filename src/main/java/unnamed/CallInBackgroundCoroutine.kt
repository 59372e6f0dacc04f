/*
 * Runs an API callback after an optional delay, then calls complete on the main dispatcher whether
 * start returned, was cancelled or threw.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun callInBackgroundCoroutine(delayMillis: Long, callback: ApiCallbacks.ApiCallback) {
    try {
        // A zero or negative delay skips the suspension, so start runs at once.
        if (delayMillis > 0L) {
            delay(delayMillis)
        }
        callback.start()
        // Only hops to the main dispatcher; nothing runs there.
        withContext(CoroutineDispatchers.mainDispatcher) { }
    } catch (e: CancellationException) {
        withContext(CoroutineDispatchers.mainDispatcher) { }
    } catch (e: Exception) {
        val errorTask = Task2.forException<Any>(e)
        withContext(CoroutineDispatchers.mainDispatcher) { }
    } finally {
        // NonCancellable lets complete still run after the coroutine was cancelled.
        withContext(NonCancellable + CoroutineDispatchers.mainDispatcher) { callback.complete() }
    }
}
