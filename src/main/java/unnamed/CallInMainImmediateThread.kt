/*
 * Runs the callback's start in the caller's coroutine, then always calls its complete on the main
 * dispatcher, even when start fails or is cancelled.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun callInMainImmediateThread(source: ApiCallbacks.ApiCallback) {
    try {
        try {
            source.start()
            withContext(Dispatchers.Main) {}
        } catch (ecll: CancellationException) {
            withContext(Dispatchers.Main) {}
        } catch (ex: Exception) {
            val tk = Task2.forException<Any>(ex)
            withContext(Dispatchers.Main) {}
        }
    } finally {
        // NonCancellable keeps a cancelled caller from skipping complete.
        withContext(NonCancellable + Dispatchers.Main) {
            source.complete()
        }
    }
}
