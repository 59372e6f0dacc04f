/*
 * Runs an ApiCallback as a suspend lambda. It calls start on the caller's thread, then runs step
 * objects on the main dispatcher: one for normal flow, one for cancellation, one for other
 * failures, and a final one from finally.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers.mainDispatcher
import unnamed.ApiCallbacks.ApiCallback
import kotlin.Unit

class CallInUnconfinedCoroutine(private val callback: ApiCallback): suspend () -> Unit {

    override suspend fun invoke() {
        try {
            try {
                callback.start()

                withContext(mainDispatcher) {
                    CallInUnconfinedStep1(callback)()
                }
            } catch (e: CancellationException) {
                withContext(NonCancellable + mainDispatcher) {
                    CallInUnconfinedStep2(callback)()
                }
            } catch (e: Exception) {
                val failedTask = Task2.forException<Void>(e)
                withContext(mainDispatcher) {
                    CallInUnconfinedStep3(callback, failedTask, e)()
                }
            }
        } finally {
            // NonCancellable lets this closing step switch to main and run even when the job is
            // already cancelled.
            withContext(NonCancellable + mainDispatcher) {
                CallInUnconfinedStep4(callback)()
            }
        }
    }
}
